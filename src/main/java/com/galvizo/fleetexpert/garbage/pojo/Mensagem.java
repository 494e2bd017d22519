/*
 * Message with sender, text and plate; equality and hash both use all three fields.
 */
package com.galvizo.fleetexpert.garbage.pojo;

import java.util.Objects;

public class Mensagem {

    public Mensagem() {
    }

    /**
     * Leaves remetente null, which still takes part in equals and hashCode.
     */
    public Mensagem(String text, String placa) {
        this.text = text;
        this.placa = placa;
    }

    String remetente;
    String text;
    String placa;

    public String getRemetente() {
        return remetente;
    }

    public void setRemetente(String remetente) {
        this.remetente = remetente;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Mensagem)) return false;
        Mensagem mensagem = (Mensagem) o;
        return Objects.equals(remetente, mensagem.remetente) && Objects.equals(text, mensagem.text) && Objects.equals(placa, mensagem.placa);
    }

    @Override
    public int hashCode() {
        return Objects.hash(remetente, text, placa);
    }
}
