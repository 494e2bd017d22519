package com.galvizo.fleetexpert.garbage.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives a hex key from a phrase with two rounds of hashing.
 */
public class GeraChave {

    /**
     * Gera um hash a partir de uma frase
     *
     * @param frase a partir da qual faremos o hashing
     * @return hash um array hash gerado a partir da frase
     */
    private static byte[] gerarHash(String frase, String algoritmo) {
        byte[] hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algoritmo);
            // getBytes uses the platform default charset, so the hash depends on it.
            md.update(frase.getBytes());
            hash = md.digest();
        } catch (NoSuchAlgorithmException e) {
            // algoritmo indisponível: retorna null
        }
        return hash;
    }

    private static String byte2String(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (int j = 0; j < bytes.length; j++) {
            // Builds two hex digits per byte. For 0x0A, high is 0, so "0" is prepended to "a" to
            // give "0a". For 0xF3, high is 0xF0 and the result is "f3".
            int low = bytes[j] & 0x0f;
            int high = ((bytes[j] >> 4) & 0x0f) << 4;
            if (high == 0) buf.append('0');
            buf.append(Integer.toHexString(high | low));
        }
        return buf.toString();
    }

    private static String mac2chave(String mac_string, String metodo) {
        byte[] mac_hash = gerarHash(mac_string, metodo);
        return byte2String(mac_hash);
    }

    /**
     * Método para geracao de hash, usa um método genérico de hashing duplo
     *
     * @param contra frase a partir da qual a chave será gerada
     * @return hash SHA-1 do hash SHA-256, codificado como HEX
     */
    public static String geraChave(String contra) {
        // A fixed prefix is added first. SHA-256 gives 64 hex characters, and hashing that text
        // with SHA-1 gives a 40-character result.
        String mac_string = "f1u2l3l4t5i6m7e8" + contra;
        mac_string = mac2chave(mac_string, "SHA-256");
        return mac2chave(mac_string, "SHA-1");
    }
}
