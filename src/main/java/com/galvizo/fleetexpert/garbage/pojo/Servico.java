package com.galvizo.fleetexpert.garbage.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A service of a demand, as sent in mapPontosDemandas. The one named "pontos" (Static.PONTOS)
 * holds points of interest; any other is a route whose points are split into trechos by
 * ordemTotal. Both lists start empty, so a service sent without them can be iterated.
 */
public class Servico {

    private String nome;
    private List<PontoMapa> listPontos = new ArrayList<>();
    private List<Trecho> trechos = new ArrayList<>();

    public String getNome() {
        return nome;
    }

    public List<PontoMapa> getListPontos() {
        return listPontos;
    }

    public List<Trecho> getTrechos() {
        return trechos;
    }
}
