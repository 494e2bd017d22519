package com.galvizo.fleetexpert.garbage.pojo.interno;

/**
 * A collector riding with the driver. Identity is the matricula alone, so a typed matricula finds
 * the registered collector (with its nome) through contains and indexOf.
 */
public class Coletor {

    private String matricula;
    private String nome;

    public Coletor(String matricula) {
        this.matricula = matricula;
    }

    public String getMatricula() {
        return matricula;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Coletor coletor = (Coletor) o;

        return matricula != null ? matricula.equals(coletor.matricula) : coletor.matricula == null;
    }

    @Override
    public int hashCode() {
        return matricula != null ? matricula.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Coletor{" +
                "matricula='" + matricula + '\'' +
                ", nome='" + nome + '\'' +
                '}';
    }
}
