package com.galvizo.fleetexpert.garbage.ws.trafego;

import com.galvizo.fleetexpert.garbage.pojo.Mensagem;

public class MqttResponseWS {

	String acao;
	String ordem;
	Mensagem mensagem;
	String aviso;
	int tempoTela;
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

	
	
}
