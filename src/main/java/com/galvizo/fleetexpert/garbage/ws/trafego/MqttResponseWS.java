/*
 * Holds the fields of one MQTT push (acao, ordem, mensagem, aviso, tempoTela, interrompeRefeicao)
 * behind plain accessors, and gives it value equality and a matching hash.
 */
package com.galvizo.fleetexpert.garbage.ws.trafego;

import com.galvizo.fleetexpert.garbage.pojo.Mensagem;

import java.util.Objects;

public class MqttResponseWS {

	String acao;
	String ordem;
	Mensagem mensagem;
	String aviso;
	int tempoTela;
	/**
	 * A nullable Integer, so an absent value stays null, while tempoTela is a primitive that
	 * defaults to 0.
	 */
	Integer interrompeRefeicao;
	
	public Integer getInterrompeRefeicao() {
		return interrompeRefeicao;
	}
	public void setInterrompeRefeicao(Integer interrompeRefeicao) {
		this.interrompeRefeicao = interrompeRefeicao;
	}
	public int getTempoTela() {
		return tempoTela;
	}
	public void setTempoTela(int tempoTela) {
		this.tempoTela = tempoTela;
	}
	public String getAviso() {
		return aviso;
	}
	public void setAviso(String aviso) {
		this.aviso = aviso;
	}
	public Mensagem getMensagem() {
		return mensagem;
	}
	public void setMensagem(Mensagem mensagem) {
		this.mensagem = mensagem;
	}
	public String getOrdem() {
		return ordem;
	}
	public void setOrdem(String ordem) {
		this.ordem = ordem;
	}
	public String getAcao() {
		return acao;
	}
	public void setAcao(String acao) {
		this.acao = acao;
	}

	/** Equal over every field, so a repeated push is found in Variaveis.listMensagensMqtt. */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// instanceof also accepts subclasses and returns false for null.
		if (!(o instanceof MqttResponseWS)) return false;
		MqttResponseWS ws = (MqttResponseWS) o;
		return tempoTela == ws.tempoTela && Objects.equals(acao, ws.acao) && Objects.equals(ordem, ws.ordem)
				&& Objects.equals(mensagem, ws.mensagem) && Objects.equals(aviso, ws.aviso)
				&& Objects.equals(interrompeRefeicao, ws.interrompeRefeicao);
	}

	@Override
	public int hashCode() {
		// Hashes the same six fields equals compares, so equal instances give equal hashes in
		// hash-based collections.
		return Objects.hash(acao, ordem, mensagem, aviso, tempoTela, interrompeRefeicao);
	}

	
	
}
