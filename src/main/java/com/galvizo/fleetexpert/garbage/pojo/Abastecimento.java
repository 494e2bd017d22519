/*
 * Mutable holder for an Abastecimento record: a tipo, a volume and a valor, plus garagem, setor
 * and grupo_setor strings. Every field has a plain getter and setter, and nothing is checked or
 * converted. The two constructors differ only in whether the last three strings are filled in.
 */
package com.galvizo.fleetexpert.garbage.pojo;

public class Abastecimento {

    private String tipo;
    private double volume;
    private double valor;
    private String garagem;
    private String setor;
    private String grupo_setor;

    public Abastecimento(String tipo, double volume, double valor, String garagem, String setor, String grupo_setor){
        super();
        this.tipo = tipo;
        this.volume = volume;
        this.valor = valor;
        this.garagem = garagem;
        this.setor = setor;
        this.grupo_setor = grupo_setor;
    }

    /**
     * Leaves garagem, setor and grupo_setor null until their setters are called.
     */
    public Abastecimento(String tipo, double volume, double valor) {
        this.tipo = tipo;
        this.volume = volume;
        this.valor = valor;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getGaragem() {
        return garagem;
    }

    public void setGaragem(String garagem) {
        this.garagem = garagem;
    }

    public String getSetor() {
        return setor;
    }

    public void setSetor(String setor) {
        this.setor = setor;
    }

    public String getGrupo_setor() {
        return grupo_setor;
    }

    public void setGrupo_setor(String grupo_setor) {
        this.grupo_setor = grupo_setor;
    }

    @Override
    public String toString() {
        // Only volume, valor and tipo are printed. The garagem, setor and grupo_setor fields do
        // not appear.
        return "Abastecimento{" +
                "volume=" + volume +
                ", valor=" + valor +
                ", tipo='" + tipo + '\'' +
                '}';
    }
}
