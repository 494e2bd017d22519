/*
 * Plain holder pairing a nome with an int volumes count. Both are set by the constructor and can
 * be replaced through setters.
 */
package com.galvizo.fleetexpert.garbage.pojo;

public class CarregamentoPOI {

    private String nome;
    private int volumes;

    public CarregamentoPOI(String nome, int volumes) {
        this.nome = nome;
        this.volumes = volumes;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public int getVolumes() {
        return volumes;
    }

    public void setVolumes(int volumes) {
        this.volumes = volumes;
    }

}
