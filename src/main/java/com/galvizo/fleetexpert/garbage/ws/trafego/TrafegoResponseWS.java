/*
 * Holds the server's reply to a traffic request as plain fields with getters and setters and no
 * logic. It carries identifiers such as equipamento, operador, conta and imei, the isOk and
 * veiculoOk flags with status and message, the update path and version, and many lists and maps of
 * domain objects. It also has account and real-time configuration, timing values and three
 * counters. Fields that are never set keep Java defaults: null for objects, 0 for numbers and
 * false for flags.
 */
package com.galvizo.fleetexpert.garbage.ws.trafego;

import com.galvizo.fleetexpert.garbage.pojo.ConfigConta;
import com.galvizo.fleetexpert.garbage.pojo.ConfigRealTime;
import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.pojo.Executor;
import com.galvizo.fleetexpert.garbage.pojo.Mensagem;
import com.galvizo.fleetexpert.garbage.pojo.Motorista;
import com.galvizo.fleetexpert.garbage.pojo.Servico;
import com.galvizo.fleetexpert.garbage.pojo.interno.Coletor;

import java.util.List;
import java.util.Map;

public class TrafegoResponseWS {
	
	
	/**
	 * conta and imei also appear on TrafegoRequestWS, but nothing here compares them with the
	 * request or copies them from it.
	 */
	private String equipamento;
	private String operador;
	private String conta;
	private String imei;

	private boolean veiculoOk;
	/**
	 * Written by both setOk and setIsOk and read by isOk, so either setter name fills the same
	 * flag.
	 */
	private boolean isOk;
	private String message;
	/**
	 * Stored beside ultimaVersao with no check tying the path to the version number.
	 */
	private String pathUltimaVersao;

	private String chave_estrangeira;
	private String id_executor;
	
	/**
	 * Maps a string key to a list of strings; null until setMapCheckListTotal runs.
	 */
	private Map<String, List<String>> mapCheckListTotal;
	private List<String> listChecks;
	private List<String> listAlertaCentral;
	private List<String> listAreas;
	private List<String> listPerifericos;
	private List<String> listAusencias;
	/**
	 * Reached through two accessor pairs, getListDemandas/setListDemandas and
	 * getListDemanda/setListDemanda, which share this one field.
	 */
	private List<Demanda>		listDemanda;
	private List<Motorista> 	listMotorista;
	private List<Executor>  	listExecutor;
	private List<Mensagem>		listMensagens;
	private Map<String, List<Servico>> 	mapPontosDemandas;
	
	private ConfigConta			config;
	/**
	 * An array rather than a list; null until setConfigRealTime runs.
	 */
	private ConfigRealTime[]	configRealTime;
	private List<String> listAreasGeral;
	private List<String> listaPontosInteresseNome;
	
	private List<Coletor> 	listColetores;
	private List<String> 	listFiscais;
	/**
	 * The timing ints below default to 0 when the setters never run, and no unit or range is
	 * checked.
	 */
	private int tempoAlarmEnvio;
	
	private int tempoMaximoAceiteDemanda;
	private int tempoMaximoSemDemanda;
	
	//Controle
	private int status;
	private int ultimaVersao;
	/**
	 * The counters start at 0 explicitly, the same value Java gives an unset int.
	 */
	private int countMensagemOk = 0;
	private int countEventosOk  = 0;
	private int countDemandasOk = 0;
	private long dataServer;

	/**
	 * Returns the stored array itself, so changes to its elements show through this object.
	 */
	public ConfigRealTime[] getConfigRealTime() {
		return configRealTime;
	}
	public void setConfigRealTime(ConfigRealTime[] configRealTime) {
		this.configRealTime = configRealTime;
	}
	public List<String> getListFiscais() {
		return listFiscais;
	}
	public void setListFiscais(List<String> listFiscais) {
		this.listFiscais = listFiscais;
	}
	public ConfigConta getConfig() {
		return config;
	}
	public void setConfig(ConfigConta config) {
		this.config = config;
	}
	/**
	 * One of two setters for isOk; it does exactly what setIsOk does.
	 */
	public void setOk(boolean isOk) {
		this.isOk = isOk;
	}
	public List<Coletor> getListColetores() {
		return listColetores;
	}
	public void setListColetores(List<Coletor> listColetores) {
		this.listColetores = listColetores;
	}
	public int getTempoAlarmEnvio() {
		return tempoAlarmEnvio;
	}
	public void setTempoAlarmEnvio(int tempoAlarmEnvio) {
		this.tempoAlarmEnvio = tempoAlarmEnvio;
	}
	public boolean isVeiculoOk() {
		return veiculoOk;
	}
	public void setVeiculoOk(boolean veiculoOk) {
		this.veiculoOk = veiculoOk;
	}
	public int getTempoMaximoAceiteDemanda() {
		return tempoMaximoAceiteDemanda;
	}
	public void setTempoMaximoAceiteDemanda(int tempoMaximoAceiteDemanda) {
		this.tempoMaximoAceiteDemanda = tempoMaximoAceiteDemanda;
	}
	public int getTempoMaximoSemDemanda() {
		return tempoMaximoSemDemanda;
	}
	public void setTempoMaximoSemDemanda(int tempoMaximoSemDemanda) {
		this.tempoMaximoSemDemanda = tempoMaximoSemDemanda;
	}
	/**
	 * The getter and setter for countDemandasOk are not adjacent, but both work on the same field.
	 */
	public int getCountDemandasOk() {
		return countDemandasOk;
	}
	public List<String> getListAreasGeral() {
		return listAreasGeral;
	}
	public void setListAreasGeral(List<String> listAreasGeral) {
		this.listAreasGeral = listAreasGeral;
	}
	public void setCountDemandasOk(int countDemandasOk) {
		this.countDemandasOk = countDemandasOk;
	}
	public List<String> getListAusencias() {
		return listAusencias;
	}
	public void setListAusencias(List<String> listAusencias) {
		this.listAusencias = listAusencias;
	}
	public int getCountMensagemOk() {
		return countMensagemOk;
	}
	public void setCountMensagemOk(int countMensagemOk) {
		this.countMensagemOk = countMensagemOk;
	}
	public int getCountEventosOk() {
		return countEventosOk;
	}
	public void setCountEventosOk(int countEventosOk) {
		this.countEventosOk = countEventosOk;
	}
	public List<String> getListPerifericos() {
		return listPerifericos;
	}
	public void setListPerifericos(List<String> listPerifericos) {
		this.listPerifericos = listPerifericos;
	}
	public String getPathUltimaVersao() {
		return pathUltimaVersao;
	}
	public void setPathUltimaVersao(String pathUltimaVersao) {
		this.pathUltimaVersao = pathUltimaVersao;
	}
	public int getUltimaVersao() {
		return ultimaVersao;
	}
	public void setUltimaVersao(int ultimaVersao) {
		this.ultimaVersao = ultimaVersao;
	}
	public List<String> getListAreas() {
		return listAreas;
	}
	public void setListAreas(List<String> listAreas) {
		this.listAreas = listAreas;
	}
	public String getOperador() {
		return operador;
	}
	public void setOperador(String operador) {
		this.operador = operador;
	}
	public String getEquipamento() {
		return equipamento;
	}
	public void setEquipamento(String equipamento) {
		this.equipamento = equipamento;
	}

	public List<String> getListAlertaCentral() {
		return listAlertaCentral;
	}
	public void setListAlertaCentral(List<String> listAlertaCentral) {
		this.listAlertaCentral = listAlertaCentral;
	}
	public List<String> getListChecks() {
		return listChecks;
	}
	public void setListChecks(List<String> listChecks) {
		this.listChecks = listChecks;
	}
	/**
	 * Returns the flag that setOk and setIsOk both write.
	 */
	public boolean isOk() {
		return isOk;
	}
	/**
	 * Same effect as setOk; whichever runs last decides the value.
	 */
	public void setIsOk(boolean isOk) {
		this.isOk = isOk;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public List<Mensagem> getListMensagens() {
		return listMensagens;
	}
	public void setListMensagens(List<Mensagem> listMensagens) {
		this.listMensagens = listMensagens;
	}
	/**
	 * Reads the same field as getListDemanda further down.
	 */
	public List<Demanda> getListDemandas() {
		return listDemanda;
	}
	/**
	 * Replacing the list through this name also changes what getListDemanda returns.
	 */
	public void setListDemandas(List<Demanda> listDemanda) {
		this.listDemanda = listDemanda;
	}
	public List<Motorista> getListMotorista() {
		return listMotorista;
	}
	public void setListMotorista(List<Motorista> listMotorista) {
		this.listMotorista = listMotorista;
	}
	public List<Executor> getListExecutor() {
		return listExecutor;
	}
	public void setListExecutor(List<Executor> listExecutor) {
		this.listExecutor = listExecutor;
	}	
	public String getChave_estrangeira() {
		return chave_estrangeira;
	}
	public void setChave_estrangeira(String chave_estrangeira) {
		this.chave_estrangeira = chave_estrangeira;
	}
	public String getId_executor() {
		return id_executor;
	}
	public void setId_executor(String id_executor) {
		this.id_executor = id_executor;
	}
	/**
	 * A plain long copied in by the setter; this class does not turn it into a time offset.
	 */
	public long getDataServer() {
		return dataServer;
	}
	public void setDataServer(long dataServer) {
		this.dataServer = dataServer;
	}
	public String getConta() {
		return conta;
	}
	public void setConta(String conta) {
		this.conta = conta;
	}
	public Map<String, List<Servico>> getMapPontosDemandas() {
		return mapPontosDemandas;
	}
	public void setMapPontosDemandas(Map<String, List<Servico>> mapPontosDemandas) {
		this.mapPontosDemandas = mapPontosDemandas;
	}
	public Map<String, List<String>> getMapCheckListTotal() {
		return mapCheckListTotal;
	}
	public void setMapCheckListTotal(Map<String, List<String>> mapCheckListTotal) {
		this.mapCheckListTotal = mapCheckListTotal;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}	
	/**
	 * Same field as getListDemandas, reached under the singular name.
	 */
	public List<Demanda> getListDemanda() {
		return listDemanda;
	}
	/**
	 * Same effect as setListDemandas.
	 */
	public void setListDemanda(List<Demanda> listDemanda) {
		this.listDemanda = listDemanda;
	}
	//POI
	public List<String> getListaPontosInteresseNome() {
		return listaPontosInteresseNome;
	}
	public void setListaPontosInteresseNome(List<String> listaPontosInteresseNome) {
		this.listaPontosInteresseNome = listaPontosInteresseNome;
	}







}
