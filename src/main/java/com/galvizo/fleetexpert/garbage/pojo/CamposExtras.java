/*
 * Keeps a list of Campo entries and a map from each trimmed chave to its list of options, and
 * answers key lookups from that map. The private atualizaCampos rebuilds the map from the list
 * whenever the map is null or its size differs from the list's. getCampo, isCampo and
 * hasCampo(chave) call it first, so a list replaced through setCampos takes effect on the next
 * lookup. While building, a Campo with no options gets a one-item list holding its valor, so
 * getValorCampo and isCampo read that valor as the first option.
 */
package com.galvizo.fleetexpert.garbage.pojo;

import android.util.Log;

import com.galvizo.fleetexpert.garbage.util.Static;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CamposExtras{

    private List<Campo> campos;
    private Map<String, List<String>> mapCampos = new HashMap<>();

    /**
     * campos is still null here, so this call leaves the initial empty map unchanged.
     */
    public CamposExtras(){
        atualizaCampos();
    }

    public List<Campo> getCampos() {
        return campos;
    }

    public void setCampos(List<Campo> campos) {
        this.campos = campos;
        // Nulling the map forces the next atualizaCampos to rebuild it. With a null or empty list
        // no rebuild happens, so the map stays null.
        mapCampos = null;
    }

    public Map<String, List<String>> getMapCampos() {
        return mapCampos;
    }

    /**
     * A map whose size matches the list is kept as given. One whose size differs is replaced at
     * the next lookup.
     */
    public void setMapCampos(Map<String, List<String>> mapCampos) {
        this.mapCampos = mapCampos;
    }

    // Reconstrói o mapa chave -> opções quando ele não corresponde à lista de campos
    private synchronized void atualizaCampos(){
        try{
            // The map is rebuilt after setCampos or when its size differs from the list's.
            // Duplicate trimmed keys keep the map smaller than the list, so it is rebuilt on every
            // call.
            if(campos != null && campos.size() > 0 && (mapCampos == null || mapCampos.size() != campos.size())){
                mapCampos = new HashMap<>();
                for(Campo c : campos){

                    if(c.getOpcoes() == null || c.getOpcoes().size() == 0){
                        // Mutates the Campo itself: a Campo with valor "10" and no opcoes leaves
                        // with opcoes ["10"].
                        c.setOpcoes(new ArrayList<String>());
                        c.getOpcoes().add(c.getValor());
                    }

                    // Lookups use the key exactly as passed, so a stored " x " is found only as
                    // "x". A null chave throws here, and the catch keeps only the entries put so
                    // far.
                    mapCampos.put(c.getChave().trim(), c.getOpcoes());
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "CamposExtras{" +
                "campos=" + campos +
                ", mapCampos=" + mapCampos +
                '}';
    }

    public List<String> getCampo(String chave){
        Log.v("CamposExtras", "getCampo " + chave);
        List<String> lista = new ArrayList<>();
        atualizaCampos();
        // A null or empty map yields an empty list, but a key missing from a non-empty map yields
        // null, so callers must check both cases.
        if(mapCampos != null && mapCampos.size() > 0){
            lista = this.mapCampos.get(chave);
        }
        Log.v("CamposExtras", "getCampo " + chave + "=" + lista);
        return lista;
    }

    public String getValorCampo(String chave){
        return getValorCampo(chave, null);
    }

    public String getValorCampo(String chave, String valorDefault) {
        Log.d("CamposExtras", "getValorCampo =" + chave);
        List<String> lista = getCampo(chave);
        if(lista != null && lista.size() > 0){
            Log.d("CamposExtras", "getValorCampo =" + chave + " valor= "+ lista.get(0));
            return lista.get(0);
        }
        return valorDefault;
    }
    
    public boolean isCampo(String chave){
    	return isCampo(chave, false);
    }
    
    public boolean isCampo(String chave, Boolean defaultValue){
    	try{
	    	atualizaCampos();
	    	if(hasCampo(chave, false)){
	    		List<String> lista = getCampo(chave);
	    		if(lista != null && lista.size() > 0){
	    			String value = lista.get(0);
	    			if(value != null){	    			
		    			// The first option is lowercased and trimmed before the Static.LIST_TRUE
		    			// check, so " Yes " is tested as "yes".
		    			boolean resposta = Static.LIST_TRUE.contains(value.toLowerCase().trim());
	
		    			Log.d("CamposExtras", "isCampo resposta: " + resposta);
		    			return resposta;
	    			}
	    		}
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return defaultValue;
    }

    public boolean hasCampo(String chave){
        return hasCampo(chave, true);
    }
    
    public boolean hasCampo(String chave, boolean atualizaCampos){
        if(atualizaCampos){
            atualizaCampos();
        }
    	boolean retorno = false;
    	try{
    		// Needs the key, a non-empty list and a non-null first element. A null map throws, and
    		// the empty catch then returns false.
    		retorno = mapCampos.keySet().contains(chave) && mapCampos.get(chave) != null && mapCampos.get(chave).size() > 0 && mapCampos.get(chave).get(0) != null;
    	}catch(Exception e){    		
    	}
    	return retorno;
    }

}
