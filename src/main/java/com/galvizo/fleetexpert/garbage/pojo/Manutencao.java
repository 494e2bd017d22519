/*
 * Holds a list of problem descriptions and a registration string for a maintenance event, with
 * getters and setters that read or replace them without checks.
 */
package com.galvizo.fleetexpert.garbage.pojo;

import java.util.ArrayList;
import java.util.List;

public class Manutencao {
    /**
     * The empty list is replaced by the constructor argument, so passing null leaves the list
     * null.
     */
    List<String> listaProblemas = new ArrayList<String>();
    /**
     * Set only through the setter; the constructor leaves it null.
     */
    String matriculaManutencao;

    public Manutencao(List<String> listaProblemas){
        this.listaProblemas = listaProblemas;
    }

    public List<String> getListaProblemas() {
        return listaProblemas;
    }

    public void setListaProblemas(List<String> listaProblemas) {
        this.listaProblemas = listaProblemas;
    }

    public String getMatriculaManutencao() {
        return matriculaManutencao;
    }

    public void setMatriculaManutencao(String matriculaManutencao) {
        this.matriculaManutencao = matriculaManutencao;
    }

    @Override
    public String toString() {
        return "Manutencao{" +
                "listaProblemas=" + listaProblemas +
                ", matriculaManutencao='" + matriculaManutencao + '\'' +
                '}';
    }
}
