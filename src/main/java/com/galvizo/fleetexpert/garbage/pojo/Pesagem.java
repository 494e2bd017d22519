/*
 * Records one weighing reading tied to a ticket text, with optional area, person, quantity and
 * location labels (garagem, setor, grupo_setor). The two larger constructors take a Demanda, and
 * when it is present they copy its location labels over whatever was passed in. Fields that the
 * chosen constructor does not set keep Java defaults, which are null strings and 0.0 numbers. The
 * exception is the three location labels, which start as "".
 */
package com.galvizo.fleetexpert.garbage.pojo;

public class Pesagem {

    private String dadosTicket;
    private String nomeArea;
    private String responsavel;
    private double pesagem;
    private double quantidade;
    //se o ticket esta pesaco durante o carregamento ou descarregamento
    private String tipo;
    /**
     * The three location labels default to the empty string, so the short constructor leaves them
     * non-null.
     */
    private String garagem = "";
    private String setor = "";
    private String grupo_setor = "";

    /**
     * Leaves tipo, nomeArea and responsavel null and quantidade at 0.0.
     */
    public Pesagem(double pesagem, String dadosTicket) {
        this.pesagem = pesagem;
        this.dadosTicket = dadosTicket;
    }

    public Pesagem(String tipo, double pesagem, String dadosTicket, Demanda demanda, String setor, String area) {
        this.tipo = tipo;
        this.dadosTicket = dadosTicket;
        this.pesagem = pesagem;
        // This setor only survives when demanda is null; otherwise it is overwritten a few lines
        // below.
        this.setor = setor;
        nomeArea = area;

       // A non-null demanda's garagem, setor and grupo_setor replace both the defaults and the
       // passed setor. In this constructor responsavel and quantidade stay unset.
       if (demanda != null){
           garagem = demanda.getGaragem();
           this.setor = demanda.getSetor();
           grupo_setor = demanda.getGrupo_setor();
       }
    }

    public Pesagem(String dadosTicket, String tipo, String nomeArea, String responsavel, double pesagem, double quantidade, Demanda demanda, String setor) {
        this.dadosTicket = dadosTicket;
        this.tipo = tipo;
        this.nomeArea = nomeArea;
        this.responsavel = responsavel;
        this.pesagem = pesagem;
        this.quantidade = quantidade;
        this.setor = setor;
        // This is the same override as in the other constructor: a non-null demanda wins over the
        // setor argument.
        if (demanda != null){
            garagem = demanda.getGaragem();
            this.setor = demanda.getSetor();
            grupo_setor = demanda.getGrupo_setor();
        }

    }

    public String getDadosTicket() {
        return dadosTicket;
    }

    public void setDadosTicket(String dadosTicket) {
        this.dadosTicket = dadosTicket;
    }

    public String getNomeArea() {
        return nomeArea;
    }

    public void setNomeArea(String nomeArea) {
        this.nomeArea = nomeArea;
    }

    public String getResponsavel() {
        return responsavel;
    }

    public void setResponsavel(String responsavel) {
        this.responsavel = responsavel;
    }

    public double getPesagem() {
        return pesagem;
    }

    public void setPesagem(double pesagem) {
        this.pesagem = pesagem;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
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
        return "Pesagem{" +
                "dadosTicket = " + dadosTicket +
                "nomeArea = " + nomeArea +
                "responsavel = " + responsavel +
                "pesagem = " + pesagem +
                "quantidade = " + quantidade + "" +
                "garagem =" + garagem+
                "setor =" + setor+
                "grupo_setor ="+ grupo_setor+
                "}";
    }
}
