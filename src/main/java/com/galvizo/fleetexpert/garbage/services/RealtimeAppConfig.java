/*
 * Keeps the server's realtime configuration groups, each a set of key/value fields, in one shared
 * DadosRealtime object published through Static, and looks values up by key or by group id.
 * convertResponseToRealTime must first run with a non-empty array, because every lookup reads back
 * through Static.getDadosConfigRealTime().
 */
package com.galvizo.fleetexpert.garbage.services;

import android.content.Context;

import com.galvizo.fleetexpert.garbage.pojo.ConfigRealTime;
import com.galvizo.fleetexpert.garbage.pojo.ConfigRealTimeFields;
import com.galvizo.fleetexpert.garbage.pojo.DadosRealtime;
import com.galvizo.fleetexpert.garbage.util.Static;

public class RealtimeAppConfig {
    /**
     * The same instance is reused on every update; only its array is replaced.
     */
    private static DadosRealtime rtData = new DadosRealtime();

    public static void convertResponseToRealTime(Context context, ConfigRealTime[] configRealTime) {
        // A null or empty response keeps the previous configuration and distance.
        if (configRealTime != null && configRealTime.length != 0) {
            rtData.setConfigRealTime(configRealTime);
            Static.setDadosConfigRealTime(rtData);
            // Obtem a distância limite para execução de um serviço perto do registro do mesmo
            int distancia = 0;
            try {
                distancia = Integer.parseInt(getValorFromChave("ce_raio_verificacao_servico"));
            }
            catch (Exception e) {
            }
            if (distancia != 0) {
                Static.getDadosSistema().setDistanciaDemanda(distancia);
            }
        }
    }

    public static String getValorFromChave(String chave) {
        // Linear scan in which the first matching key in any group wins.
        ConfigRealTime[] configRealTime = Static.getDadosConfigRealTime().getConfigRealTime();
        if (configRealTime != null) {
            for (ConfigRealTime configTime : configRealTime) {
                for (ConfigRealTimeFields campo : configTime.getCampos()) {
                    if (campo.getChave().equals(chave)) {
                        return campo.getValor();
                    }
                }
            }
        }
        // A missing key or configuration gives an empty string, never null.
        return "";
    }

    public static ConfigRealTimeFields getChave(String chave) {
        // Same search as getValorFromChave, but it returns the whole field, or null when no key
        // matches.
        for (ConfigRealTime configTime : Static.getDadosConfigRealTime().getConfigRealTime()) {
            for (ConfigRealTimeFields campo : configTime.getCampos()) {
                if (campo.getChave().equals(chave)) {
                    return campo;
                }
            }
        }
        return null;
    }

    public static ConfigRealTimeFields[] getAllFieldsRealtime(String idRealtimeService) {
        return findRealTimeConfig(idRealtimeService);
    }

    private static ConfigRealTimeFields[] findRealTimeConfig(String idRealtimeService) {
        ConfigRealTime configTime;
        for (int i=0; i<Static.getDadosConfigRealTime().getConfigRealTime().length; i++) {
            configTime = Static.getDadosConfigRealTime().getConfigRealTime()[i];
            // Groups are matched by id; when none matches, the caller gets null.
            if (configTime.getId().equals(idRealtimeService)) {
                return configTime.getCampos();
            }
        }
        return null;
    }
}
