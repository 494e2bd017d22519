/*
 * Adds an integer fuso, defaulting to -3, to the CamposExtras key lookups.
 */
package com.galvizo.fleetexpert.garbage.pojo;

public class ConfigConta extends CamposExtras {
	
	int fuso = -3;

	public int getFuso(){
		return fuso;
	}

	public void setFuso(int fuso) {
		this.fuso = fuso;
	}
}
