/*
 * Keeps server and MQTT connection settings in one shared instance, persisted as
 * PdoConfigGarbage.json under DdmxPdoConfig through FileHandler and parsed with Static.gson. Every
 * getInstance call reloads the file and replaces the shared instance. It raises
 * Static.setReset(true) when the reloaded MQTT settings differ from the previous ones. When
 * nothing can be loaded, a default instance is created and saved. Getters return the Static
 * constants unless DEBUG is true, so stored values only take effect in debug mode.
 */
package com.galvizo.fleetexpert.garbage.util;

import android.os.AsyncTask;
import android.util.Log;

import com.galvizo.fleetexpert.garbage.util.file.FileHandler;

public class ConfigPdo {
    public static final String TAG = ConfigPdo.class.getSimpleName();

    /**
     * Shared instance, replaced on each getInstance call and written out by save. It is null until
     * the first load.
     */
    private static ConfigPdo configPdo;
    /**
     * While false, every getter ignores the stored field and returns the matching Static constant.
     */
    private boolean DEBUG = false;


    /**
     * Field initialisers take the Static defaults. Because Gson builds the object through the
     * no-arg constructor, any key missing from the JSON keeps these defaults.
     */
    private String SERVER_URL = Static.SERVER_URL;
    private String MQTT_IP = Static.MQTT_IP;
    public int MQTT_PORT = Static.MQTT_PORT;
    public String MQTT_TOPIC = Static.MQTT_TOPIC;
    public String MQTT_USER = Static.MQTT_USER;
    public String MQTT_PASS = Static.MQTT_PASS;
    public String MQTT_TOPIC_BACK = Static.MQTT_TOPIC_BACK;

    public ConfigPdo() {

    }

    /**
     * Alias of getInstance, so it also re-reads the file on every call.
     */
    public static ConfigPdo getConfigPdo() {
        return getInstance();
    }

    public static void setConfigPdo(ConfigPdo configPdo) {
        ConfigPdo.configPdo = configPdo;
    }

    /**
     * If reading or parsing throws, the previous instance is kept. If parsing yields null, the
     * shared instance becomes null and the default path below recreates and saves it.
     */
    public static ConfigPdo getInstance() {
        try {
            String tempConfigPdo = FileHandler.load("PdoConfigGarbage.json", "DdmxPdoConfig", false);
            ConfigPdo tempConfig = Static.gson.fromJson(tempConfigPdo, ConfigPdo.class);
            // Sinaliza reset do MQTT quando a configuração de conexão mudou
            if (tempConfig != null && configPdo != null) {
                // The comparison uses getters, so with DEBUG false on both sides the Static
                // constants are compared and no reset occurs. For example, an old non-debug
                // instance against a new debug one whose stored port differs from Static.MQTT_PORT
                // triggers a reset. On the first load the previous instance is null, so no reset
                // is raised.
                if (tempConfig.getMQTT_PORT() != configPdo.getMQTT_PORT()
                        || !tempConfig.getMQTT_IP().equals(configPdo.getMQTT_IP())
                        || !tempConfig.getMQTT_USER().equals(configPdo.getMQTT_USER())
                        || !tempConfig.getMQTT_PASS().equals(configPdo.getMQTT_PASS())
                        || !tempConfig.getMQTT_TOPIC().equals(configPdo.getMQTT_TOPIC())
                        || !tempConfig.getMQTT_TOPIC_BACK().equals(configPdo.getMQTT_TOPIC_BACK())
                ) {

                    Log.d(TAG, "Resetting MQTT");
                    Static.setReset(true);
                }
            }
            configPdo = tempConfig;

        } catch (Exception e) {
            Log.d(TAG, "Erro ao carregar arquivo Config antigo-> " + e.getMessage());
        }
        // Saving the default means the next getInstance call finds a file to load.
        if (configPdo == null) {
            configPdo = new ConfigPdo();
            save();
        }
        return configPdo;
    }

    /**
     * Writes the shared instance (a default one if null) through a FileHandler task queued on
     * AsyncTask's thread pool. The method returns before the file is written, so an immediate
     * getInstance call may still read the older content.
     */
    public static void save() {
        try {
            Log.v(TAG, "Salvando PdoConfigGarbage.json");
            if (configPdo == null) {
                configPdo = new ConfigPdo();
            }

            FileHandler fileHandler = new FileHandler("PdoConfigGarbage.json", "DdmxPdoConfig", configPdo, FileHandler.SAVE, false);
            fileHandler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            Log.w(TAG, "Erro ao salvar arquivo de config no SD: " + e.getMessage());
        }
    }

    /**
     * Like every getter here, it yields the stored value only in debug mode; otherwise it yields
     * the Static constant.
     */
    public String getSERVER_URL() {
        if (!isDEBUG()) {
            return Static.SERVER_URL;
        }
        return SERVER_URL;
    }

    public void setSERVER_URL(String SERVER_URL) {
        this.SERVER_URL = SERVER_URL;
    }

    public String getMQTT_IP() {
        if (!isDEBUG()) {
            return Static.MQTT_IP;
        }
        return MQTT_IP;
    }

    public void setMQTT_IP(String MQTT_IP) {
        this.MQTT_IP = MQTT_IP;
    }

    public int getMQTT_PORT() {
        if (!isDEBUG()) {
            return Static.MQTT_PORT;
        }
        return MQTT_PORT;
    }

    /**
     * The setter always stores the value, but getMQTT_PORT ignores it while DEBUG is false.
     */
    public void setMQTT_PORT(int MQTT_PORT) {
        this.MQTT_PORT = MQTT_PORT;
    }

    public String getMQTT_TOPIC() {
        if (!isDEBUG()) {
            return Static.MQTT_TOPIC;
        }
        return MQTT_TOPIC;
    }

    public void setMQTT_TOPIC(String MQTT_TOPIC) {
        this.MQTT_TOPIC = MQTT_TOPIC;
    }

    public String getMQTT_USER() {
        if (!isDEBUG()) {
            return Static.MQTT_USER;
        }
        return MQTT_USER;
    }

    public void setMQTT_USER(String MQTT_USER) {
        this.MQTT_USER = MQTT_USER;
    }

    public String getMQTT_PASS() {
        if (!isDEBUG()) {
            return Static.MQTT_PASS;
        }
        return MQTT_PASS;
    }

    public void setMQTT_PASS(String MQTT_PASS) {
        this.MQTT_PASS = MQTT_PASS;
    }

    public String getMQTT_TOPIC_BACK() {
        if (!isDEBUG()) {
            return Static.MQTT_TOPIC_BACK;
        }
        return MQTT_TOPIC_BACK;
    }

    public void setMQTT_TOPIC_BACK(String MQTT_TOPIC_BACK) {
        this.MQTT_TOPIC_BACK = MQTT_TOPIC_BACK;
    }


    public boolean isDEBUG() {
        return DEBUG;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    /**
     * Compares the raw fields, not the getter results, and ignores DEBUG. Two instances differing
     * only in DEBUG are therefore equal, even though their getters may return different values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConfigPdo configPdo = (ConfigPdo) o;

        if (MQTT_PORT != configPdo.MQTT_PORT) return false;
        if (SERVER_URL != null ? !SERVER_URL.equals(configPdo.SERVER_URL) : configPdo.SERVER_URL != null)
            return false;
        if (MQTT_IP != null ? !MQTT_IP.equals(configPdo.MQTT_IP) : configPdo.MQTT_IP != null)
            return false;
        if (MQTT_TOPIC != null ? !MQTT_TOPIC.equals(configPdo.MQTT_TOPIC) : configPdo.MQTT_TOPIC != null)
            return false;
        if (MQTT_USER != null ? !MQTT_USER.equals(configPdo.MQTT_USER) : configPdo.MQTT_USER != null)
            return false;
        if (MQTT_PASS != null ? !MQTT_PASS.equals(configPdo.MQTT_PASS) : configPdo.MQTT_PASS != null)
            return false;
        return MQTT_TOPIC_BACK != null ? MQTT_TOPIC_BACK.equals(configPdo.MQTT_TOPIC_BACK) : configPdo.MQTT_TOPIC_BACK == null;

    }

    /**
     * Hashes the same fields as equals in the same order, with DEBUG left out, so equal instances
     * share a hash.
     */
    @Override
    public int hashCode() {
        int result = SERVER_URL != null ? SERVER_URL.hashCode() : 0;
        result = 31 * result + (MQTT_IP != null ? MQTT_IP.hashCode() : 0);
        result = 31 * result + MQTT_PORT;
        result = 31 * result + (MQTT_TOPIC != null ? MQTT_TOPIC.hashCode() : 0);
        result = 31 * result + (MQTT_USER != null ? MQTT_USER.hashCode() : 0);
        result = 31 * result + (MQTT_PASS != null ? MQTT_PASS.hashCode() : 0);
        result = 31 * result + (MQTT_TOPIC_BACK != null ? MQTT_TOPIC_BACK.hashCode() : 0);
        return result;
    }

    /**
     * Prints the raw stored fields, including MQTT_PASS, not the getter results. In non-debug mode
     * the output may not show the values actually in use.
     */
    @Override
    public String toString() {
        return "ConfigPdo{" +
                "DEBUG=" + DEBUG +
                ", SERVER_URL='" + SERVER_URL + '\'' +
                ", MQTT_IP='" + MQTT_IP + '\'' +
                ", MQTT_PORT=" + MQTT_PORT +
                ", MQTT_TOPIC='" + MQTT_TOPIC + '\'' +
                ", MQTT_USER='" + MQTT_USER + '\'' +
                ", MQTT_PASS='" + MQTT_PASS + '\'' +
                ", MQTT_TOPIC_BACK='" + MQTT_TOPIC_BACK + '\'' +
                '}';
    }


}
