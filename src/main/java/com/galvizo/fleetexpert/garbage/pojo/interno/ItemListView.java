/*
 * Plain holder for one list row: a text, an optional icon resource id and a numeric id, filled
 * through a constructor or the setters and returned unchanged by the getters.
 */
package com.galvizo.fleetexpert.garbage.pojo.interno;

public class ItemListView {
    /**
     * Null means no icon; only the three-argument constructor or setIconeRid gives it a value.
     */
    private Integer iconeRid = null;
    private String texto;
    private int numID;

    public ItemListView() {
    }

    public ItemListView(String texto, int numID) {
        this.texto = texto;
        this.setNumID(numID);
    }

    public ItemListView(String texto, Integer iconeRid, int numID) {
        this.texto = texto;
        this.iconeRid = iconeRid;
        this.setNumID(numID);
    }

    public Integer getIconeRid() {
        return iconeRid;
    }

    public void setIconeRid(Integer iconeRid) {
        this.iconeRid = iconeRid;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public int getNumID() {
        return numID;
    }

    public void setNumID(int numID) {
        this.numID = numID;
    }
}
