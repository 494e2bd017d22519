/*
 * Plain mutable bean for one segment with only Java's default constructor, so every String field
 * starts null, every int starts at 0 and distancia starts at 0.0 until its setter runs. Setters
 * store values without checks, and nothing ties idx_inicial to idx_final, index to viagem, or the
 * numeric distancia to the textual km_total.
 */
package com.galvizo.fleetexpert.garbage.pojo;

public class Trecho{

    private int index;
    /**
     * The index pair is kept exactly as given, and a final index below the initial one is not
     * rejected here.
     */
    private int idx_inicial;
    private int idx_final;
    private String cor;
    /**
     * Times, limite, eta and the totals are held as Strings, so this class does no parsing or
     * format checking; callers must agree on the text format.
     */
    private String hora_inicial;
    private String hora_final;
    private String classificacao;
    private String classificacao_nome;
    private String limite;
    private String eta;
    private String km_total;
    private String tempo_total;
    /**
     * distancia is the only numeric measure, and it is set separately from km_total without
     * updating it.
     */
    private double distancia;
    private int viagem;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIdx_inicial() {
        return idx_inicial;
    }

    public void setIdx_inicial(int idx_inicial) {
        this.idx_inicial = idx_inicial;
    }

    public int getIdx_final() {
        return idx_final;
    }

    public void setIdx_final(int idx_final) {
        this.idx_final = idx_final;
    }

    public String getCor() {
        return cor;
    }

    public void setCor(String cor) {
        this.cor = cor;
    }

    public String getHora_inicial() {
        return hora_inicial;
    }

    public void setHora_inicial(String hora_inicial) {
        this.hora_inicial = hora_inicial;
    }

    public String getHora_final() {
        return hora_final;
    }

    public void setHora_final(String hora_final) {
        this.hora_final = hora_final;
    }

    public String getClassificacao() {
        return classificacao;
    }

    public void setClassificacao(String classificacao) {
        this.classificacao = classificacao;
    }

    public String getClassificacao_nome() {
        return classificacao_nome;
    }

    public void setClassificacao_nome(String classificacao_nome) {
        this.classificacao_nome = classificacao_nome;
    }

    public String getLimite() {
        return limite;
    }

    public void setLimite(String limite) {
        this.limite = limite;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getKm_total() {
        return km_total;
    }

    public void setKm_total(String km_total) {
        this.km_total = km_total;
    }

    public String getTempo_total() {
        return tempo_total;
    }

    public void setTempo_total(String tempo_total) {
        this.tempo_total = tempo_total;
    }

    public double getDistancia() {
        return distancia;
    }

    public void setDistancia(double distancia) {
        this.distancia = distancia;
    }

    public int getViagem() {
        return viagem;
    }

    /**
     * viagem is stored with no range check, so a viagem that was never set reads as 0, which
     * cannot be told apart from an explicit 0.
     */
    public void setViagem(int viagem) {
        this.viagem = viagem;
    }
}
