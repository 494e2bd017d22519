package com.galvizo.fleetexpert.garbage.pojo;

/**
 * One group of the real-time configuration: its id and its key/value fields.
 */
public class ConfigRealTime {

    private String id;
    private ConfigRealTimeFields[] campos;

    public String getId() {
        return id;
    }

    public ConfigRealTimeFields[] getCampos() {
        return campos;
    }
}
