package com.galvizo.fleetexpert.garbage.pojo;

import java.util.List;

/**
 * A report with an optional position. garagem, setor and grupo_setor are non-null only with the
 * two longer constructors, and the setters accept null again.
 */
public class Relato {

    private String tipoRelato;
    private String descricao;
    private double lat;
    private double lon;
    private List<String> fiscal;
    private String garagem;
    private String setor;
    private String grupo_setor;
    //por padrao define que este relato nao foi automatico
    private boolean automatico = false;


    /**
     * lat and lon stay 0.0, and fiscal, garagem, setor and grupo_setor stay null. This differs
     * from the longer constructors, which swap null for an empty string.
     */
    public Relato(String tipoRelato, String descricao) {
        this.tipoRelato = tipoRelato;
        this.descricao = descricao;
    }

    /**
     * Location fields stay null here, not empty.
     */
    public Relato(String tipoRelato, String descricao, double lat, double lon, List<String> fiscal) {
        this.tipoRelato = tipoRelato;
        this.descricao = descricao;
        this.lat = lat;
        this.lon = lon;
        this.fiscal = fiscal;
    }

    /**
     * Metodo que encaminha sem passar a flag automatico, logo possui o valor default que eh
     * falso. Reporte nao automatico.
     * @param tipoRelato
     * @param descricao
     * @param lat
     * @param lon
     * @param garagem
     * @param setor
     * @param grupo_setor
     */
    public Relato(String tipoRelato, String descricao, double lat, double lon, List<String> fiscal,
                  String garagem, String setor, String grupo_setor) {
        this.tipoRelato = tipoRelato;
        this.descricao = descricao;
        this.lat = lat;
        this.lon = lon;
        this.fiscal = fiscal;
        // A null argument becomes "", so getters return non-null for these three until a setter
        // stores null.
        if (garagem != null) {
            this.garagem = garagem;
        }else{
            this.garagem = "";
        }
        if (setor != null) {
            this.setor = setor;
        }else{
            this.setor = "";
        }
        if (grupo_setor != null) {
            this.grupo_setor = grupo_setor;
        }else{
            this.grupo_setor = "";
        }

    }


    /**
     *  porem caso seja enviado o parametro automatico pode ser verdadeiro ou falso.
     *  Latitude e longitude nao sao informadas.
     * @param tipoRelato
     * @param descricao
     * @param garagem
     * @param setor
     * @param grupo_setor
     */
    public Relato(String tipoRelato, String descricao, String garagem, String setor, String grupo_setor, boolean automatico) {
        // fiscal stays null. This is the only code path that can set automatico to true, since no
        // setter for it exists.
        this.tipoRelato = tipoRelato;
        this.descricao = descricao;
        if (garagem != null) {
            this.garagem = garagem;
        }else{
            this.garagem = "";
        }
        if (setor != null) {
            this.setor = setor;
        }else{
            this.setor = "";
        }
        if (grupo_setor != null) {
            this.grupo_setor = grupo_setor;
        }else{
            this.grupo_setor = "";
        }
        //atualiza o valor do boolean
        this.automatico = automatico;
    }

    public String getTipoRelato() {
        return tipoRelato;
    }

    public void setTipoRelato(String tipoRelato) {
        this.tipoRelato = tipoRelato;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public List<String> getFiscal() {
        return fiscal;
    }

    public void setFiscal(List<String> fiscal) {
        this.fiscal = fiscal;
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
}
