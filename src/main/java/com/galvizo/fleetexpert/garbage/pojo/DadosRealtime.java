/*
 * Wraps a ConfigRealTime array that stays null until setConfigRealTime stores one. The getter
 * returns that same reference.
 */
package com.galvizo.fleetexpert.garbage.pojo;

public class DadosRealtime {

    private ConfigRealTime[] configRealTime = null;

    public ConfigRealTime[] getConfigRealTime() {
        return configRealTime;
    }

    public void setConfigRealTime(ConfigRealTime[] configRealTime) {
        this.configRealTime = configRealTime;
    }

}
