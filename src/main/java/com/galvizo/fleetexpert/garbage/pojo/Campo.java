package com.galvizo.fleetexpert.garbage.pojo;

import java.util.List;

/**
 * One extra field, JSON {"chave", "valor", "opcoes"}. CamposExtras fills opcoes with valor when
 * it comes empty.
 */
public class Campo {

    private String chave;
    private String valor;
    private List<String> opcoes;

    public String getChave() {
        return chave;
    }

    public String getValor() {
        return valor;
    }

    public List<String> getOpcoes() {
        return opcoes;
    }

    public void setOpcoes(List<String> opcoes) {
        this.opcoes = opcoes;
    }
}
