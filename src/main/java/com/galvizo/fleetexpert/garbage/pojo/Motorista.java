/*
 * Holds a driver record built from a login pair (matricula and senha), with the other details
 * filled in through setters afterwards. Equality and hashing look only at that pair, so two
 * instances with different names, garages or areas still compare equal when the pair matches. Two
 * sets of accessors, one camelCase and one underscore-named, read and write the same
 * tempo_refeicao and servico_extra fields.
 */
package com.galvizo.fleetexpert.garbage.pojo;

import java.util.ArrayList;
import java.util.List;

public class Motorista extends CamposExtras {

    private String nome;
    private String matricula;
    private String senha;

    private int tempo_refeicao;
    private String garagem;
    private String servico_extra;
    /**
     * New drivers start active, and only setAtivo changes this.
     */
    private boolean ativo = true;

    /**
     * Starts as an empty list rather than null, so callers can add to getListAreas() directly.
     * setListAreas stores the caller's list itself, and passing null there makes the getter return
     * null.
     */
    private List<String> listAreas = new ArrayList<>();

    /**
     * Only the pair is set here, so nome, garagem and servico_extra stay null and tempo_refeicao
     * stays 0 until their setters run.
     */
    public Motorista(String matricula, String senha){
        this.matricula = matricula;
        this.senha = senha;
    }

    public String getServicoExtra() {
        return servico_extra;
    }

    public String getGaragem() {
        return garagem;
    }

    public void setGaragem(String garagem) {
        this.garagem = garagem;
    }

    public void setServicoExtra(String servicoExtra) {
        this.servico_extra = servicoExtra;
    }

    public int getTempoRefeicao() {
        return tempo_refeicao;
    }

    public void setTempoRefeicao(int tempoRefeicao) {
        this.tempo_refeicao = tempoRefeicao;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public List<String> getListAreas() {
        return listAreas;
    }

    public void setListAreas(List<String> listAreas) {
        this.listAreas = listAreas;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public int getTempo_refeicao() {
        return tempo_refeicao;
    }

    public void setTempo_refeicao(int tempo_refeicao) {
        this.tempo_refeicao = tempo_refeicao;
    }

    public String getServico_extra() {
        return servico_extra;
    }

    public void setServico_extra(String servico_extra) {
        this.servico_extra = servico_extra;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() instead of using instanceof means a subclass instance never equals
        // a plain Motorista.
        if (o == null || getClass() != o.getClass()) return false;

        Motorista motorista = (Motorista) o;

        // The comparison handles nulls, so two null matriculas count as equal, while a null
        // against a value does not.
        if (matricula != null ? !matricula.equals(motorista.matricula) : motorista.matricula != null)
            return false;
        return senha != null ? senha.equals(motorista.senha) : motorista.senha == null;
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, matching the null handling in equals; for example, field hashes 1
        // and 2 give 31*1+2 = 33.
        int result = matricula != null ? matricula.hashCode() : 0;
        result = 31 * result + (senha != null ? senha.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Motorista{" +
                "nome='" + nome + '\'' +
                ", matricula='" + matricula + '\'' +
                ", senha='" + senha + '\'' +
                ", tempo_refeicao=" + tempo_refeicao +
                ", garagem='" + garagem + '\'' +
                ", servico_extra='" + servico_extra + '\'' +
                ", ativo=" + ativo +
                ", listAreas=" + listAreas +
                '}';
    }
}
