package com.galvizo.fleetexpert.garbage.pojo;

/**
 * One real-time setting, e.g. chave "ce_filtro_gps" with valor "20". The value is text; readers
 * parse it.
 */
public class ConfigRealTimeFields {

    private String chave;
    private String valor;

    public String getChave() {
        return chave;
    }

    public String getValor() {
        return valor;
    }
}
