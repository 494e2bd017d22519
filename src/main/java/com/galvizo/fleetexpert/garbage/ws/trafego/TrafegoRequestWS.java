/*
 * Carries one traffic request from the device: pending events, message data and demands, the
 * device and login identity, sync switches for demands, routes and route models, and a DadosLog
 * snapshot. The constructor assigns each list argument directly, so the request holds the caller's
 * own lists. Field initializers run before the constructor body, so dadosLog captures device state
 * at the moment the request is built.
 */
package com.galvizo.fleetexpert.garbage.ws.trafego;

import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.pojo.MensagemDados;

import java.util.ArrayList;
import java.util.List;

public class TrafegoRequestWS {


	// Controle
	private List<String> listIdDemanda = new ArrayList<String>();

	private int sequenciaDisponivel;

	// Listas de envio
	private List<Evento> listEvento;
	private List<MensagemDados> listMensagemDados;
	private List<Demanda> listDemanda;

	// Referencia
	private String conta;

	// Dados equipamento
	private String imei;
	private String iccid;
	private String matricula;
	private String senha;
	private int versao;
	private String key;

	// Objetos de controle
	private boolean syncDemandas;

	// Logs
	private DadosLog dadosLog = new DadosLog();
	
	/**
	 * Null until setListIdDemandas runs, unlike listIdDemanda above.
	 */
	private List<String> listIdDemandas;
	
	/**
	 * Null until setIdRotas runs; the constructor does not take it.
	 */
	private List<String> idRotas;
	//indica rotas
	private boolean syncRotas;
	//Indica que deseja sincronizar os modelos de rota
	private boolean syncModelosRota;
	

	
	
	

	/**
	 * Stays null unless the constructor receives a non-empty value.
	 */
	private String chave_estrangeira = null;

	
	/**
	 * syncRotas and syncModelosRota have no accessors here, so they keep the values given to this
	 * constructor.
	 */
	public TrafegoRequestWS(int sequenciaDisponivel, List<Evento> listEvento,
			List<MensagemDados> listMensagemDados, List<Demanda> listDemanda,
			String conta, String imei, String iccid, String matricula,
			String senha, int versao, String key, boolean syncDemandas,
			boolean syncRotas, boolean syncModelosRota, 
			String chave_estrangeira) {

		this.sequenciaDisponivel = sequenciaDisponivel;
		this.listEvento = listEvento;
		this.listMensagemDados = listMensagemDados;
		this.listDemanda = listDemanda;
		this.conta = conta;
		this.imei = imei;
		this.iccid = iccid;
		this.matricula = matricula;
		this.senha = senha;
		this.versao = versao;
		this.key = key;
		this.syncDemandas = syncDemandas;
		this.syncRotas = syncRotas;
		this.syncModelosRota = syncModelosRota;

		// Only a non-null, non-empty key replaces the null default, so both "" and null leave the
		// field null.
		if(chave_estrangeira != null && !chave_estrangeira.isEmpty())
			this.chave_estrangeira = chave_estrangeira;
	}

	public String getChave_estrangeira() {
		return chave_estrangeira;
	}

	/**
	 * Unlike the constructor, this setter stores an empty string as given.
	 */
	public void setChave_estrangeira(String chave_estrangeira) {
		this.chave_estrangeira = chave_estrangeira;
	}

	public int getSequenciaDisponivel() {
		return sequenciaDisponivel;
	}

	public void setSequenciaDisponivel(int sequenciaDisponivel) {
		this.sequenciaDisponivel = sequenciaDisponivel;
	}

	public List<Evento> getListEvento() {
		return listEvento;
	}

	public void setListEvento(List<Evento> listEvento) {
		this.listEvento = listEvento;
	}

	public List<MensagemDados> getListMensagemDados() {
		return listMensagemDados;
	}

	public void setListMensagemDados(List<MensagemDados> listMensagemDados) {
		this.listMensagemDados = listMensagemDados;
	}

	public List<Demanda> getListDemanda() {
		return listDemanda;
	}

	public void setListDemanda(List<Demanda> listDemanda) {
		this.listDemanda = listDemanda;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public int getVersao() {
		return versao;
	}

	public void setVersao(int versao) {
		this.versao = versao;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean isSyncDemandas() {
		return syncDemandas;
	}

	public void setSyncDemandas(boolean syncDemandas) {
		this.syncDemandas = syncDemandas;
	}

	public List<String> getListIdDemandas() {
		return listIdDemandas;
	}

	/**
	 * The parameter is named listIdDemanda, but the value goes to listIdDemandas, the field that
	 * getListIdDemandas returns.
	 */
	public void setListIdDemandas(List<String> listIdDemanda) {
		this.listIdDemandas = listIdDemanda;
	}

	public List<String> getIdRotas() {
		return idRotas;
	}

	public void setIdRotas(List<String> idRotas) {
		this.idRotas = idRotas;
	}

	
	
}
