/*
 * Holds a message text, a demand id and a plate; the no-argument constructor leaves all three
 * null, and msg and id_demanda also have setters.
 */
package com.galvizo.fleetexpert.garbage.pojo;

public class MensagemDados {
    private String msg;
    private String id_demanda;
    private String placa;

    public MensagemDados() {
    }

    public MensagemDados(String msg, String id_demanda, String placa) {
        this.msg = msg;
        this.id_demanda = id_demanda;
        this.placa = placa;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getId_demanda() {
        return id_demanda;
    }

    public void setId_demanda(String id_demanda) {
        this.id_demanda = id_demanda;
    }
}
