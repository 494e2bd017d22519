/*
 * Captures a snapshot of device state for a log record: network, battery, inactivity, connectivity
 * switches, clock offsets and the last location. Each field is filled by its initializer from
 * Static at construction, so a new instance records the values of that moment, and later changes
 * do not reach it.
 */
package com.galvizo.fleetexpert.garbage.ws.trafego;

import com.galvizo.fleetexpert.garbage.util.Static;

public class DadosLog {

	//Network
	public String serviceState = Static.getVariaveis().getServiceState();
	public String dataConnectionState = Static.getVariaveis().getDataConnectionState();
	public String networkType = Static.getVariaveis().getNetworkType();
		
	//Bateria
	public float battery = Static.getVariaveis().getBattery();
	public int batteryStatus = Static.getVariaveis().getBatteryStatus();
	public int chargerType = Static.getVariaveis().getChargerType();
		
	//Inatividade do serviço
	public long dataUltimaAtividade = Static.getVariaveis().getDataUltimaAtividade();
	/**
	 * Delta-corrected now minus the last activity time; with a now of 10000 and a last activity of
	 * 4000 it is 6000, in the units both readings use.
	 */
	public long tempoInatividade = (Static.currentTimeMillisDelta()-Static.getVariaveis().getDataUltimaAtividade());
	public int countInatividade = Static.getVariaveis().getCountInatividade();
	
	//Data
	public boolean airplaneEnabled = Static.getVariaveis().isAirplaneEnabled();
	public boolean dataEnabled = Static.getVariaveis().isDataEnabled();
	public boolean apEnabled = Static.getVariaveis().isApEnabled();
	public int apState = Static.getVariaveis().getApState();
		
	//Datas
	public String dataAndroid = Static.sdfDataCompleta(System.currentTimeMillis());
	/**
	 * Read by a separate clock call from dataAndroid, so the two can differ slightly.
	 */
	public long dataLong = System.currentTimeMillis();
	public long delta = Static.getDelta();
	public long deltaGps = Static.getVariaveis().getDeltaGps();
	public long dataGpsTablet = Static.getVariaveis().getDataGps();
	public long deltaServer = Static.getDadosSistema()!=null?Static.getDadosSistema().getDeltaServer():0;
	public long dataServerTablet = Static.getDadosSistema()!=null?Static.getDadosSistema().getDataServer():0;
	
	//Gps
	public boolean gpsByGps = Static.getVariaveis().isGpsByGps();
	public boolean gpsByNetwork = Static.getVariaveis().isGpsByNetwork();
	
	/**
	 * Falls back to 0 when either Variaveis or its last location is null; lon and speed follow the
	 * same rule.
	 */
	public double lat = Static.getVariaveis()!=null?Static.getVariaveis().getLastLocation()!=null?
			Static.getVariaveis().getLastLocation().getLatitude():0:0;
	
	public double lon = Static.getVariaveis()!=null?Static.getVariaveis().getLastLocation()!=null?
			Static.getVariaveis().getLastLocation().getLongitude():0:0;
	
	
	
	public double speed = Static.getVariaveis()!=null?Static.getVariaveis().getLastLocation()!=null?
			Static.getVariaveis().getLastLocation().getSpeed():0:0;

	
	
	
}
