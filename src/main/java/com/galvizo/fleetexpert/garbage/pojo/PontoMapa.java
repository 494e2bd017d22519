package com.galvizo.fleetexpert.garbage.pojo;

import android.location.Location;

/**
 * A point of a route or of the "pontos" service, or the place of an event. A null Location gives
 * 0, 0. Identity is ordemTotal, latitude, longitude and nome: exec is ignored, so a point read
 * back from JSON still matches the one marked done.
 */
public class PontoMapa {

    private double latitude;
    private double longitude;
    private String nome;
    private int ordemTotal;
    private boolean exec = false;

    public PontoMapa(Location location) {
        if (location != null) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNome() {
        return nome;
    }

    public int getOrdemTotal() {
        return ordemTotal;
    }

    public boolean isExec() {
        return exec;
    }

    public void setExec(boolean exec) {
        this.exec = exec;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PontoMapa ponto = (PontoMapa) o;

        if (ordemTotal != ponto.ordemTotal) return false;
        if (Double.compare(latitude, ponto.latitude) != 0) return false;
        if (Double.compare(longitude, ponto.longitude) != 0) return false;
        return nome != null ? nome.equals(ponto.nome) : ponto.nome == null;
    }

    @Override
    public int hashCode() {
        int result = ordemTotal;
        long temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (nome != null ? nome.hashCode() : 0);
        return result;
    }
}
