/*
 * Holds one Ausencia record for a matricula: its tipo, tempoMaximo, geraAlerta flag, start and end
 * dates, and a justificativa. Each date is kept twice, as a long and as a string. The long setters
 * also refresh the string through Static.sdfDataCompleta, while the string setters change only the
 * string. matricula, tempoMaximo and geraAlerta have no setters, so the constructor fixes them.
 */
package com.galvizo.fleetexpert.garbage.pojo;

import com.galvizo.fleetexpert.garbage.util.Static;

public class Ausencia {

	private String matricula;
	private String tipo;
	private int tempoMaximo;
	private boolean geraAlerta;
	private String dataInicial;
	private long dataInicialLong;
	private String dataFinal;
	private long dataFinalLong;
	private String justificativa;
    private boolean dataComDelta = true;

    /**
     * The dates start as 0 and null, and justificativa as null, until their setters run.
     */
    public Ausencia(String matricula, String tipo, int tempoMaximo, boolean geraAlerta) {
		this.matricula = matricula;
		this.tipo = tipo;
		this.tempoMaximo = tempoMaximo;
		this.geraAlerta = geraAlerta;
	}

	public long getDataFinalLong() {
        return dataFinalLong;
    }

    /**
     * Rewrites dataFinal from the new value, so the string follows the latest long.
     */
    public void setDataFinalLong(long dataFinalLong) {
        this.dataFinalLong = dataFinalLong;
        dataFinal = Static.sdfDataCompleta(dataFinalLong);
    }

    public boolean isGeraAlerta() {
		return geraAlerta;
	}

    public int getTempoMaximo() {
		return tempoMaximo;
	}

	public String getMatricula() {
		return matricula;
	}

    public long getDataInicialLong() {
        return dataInicialLong;
    }

    public void setDataInicialLong(long dataInicialLong) {
        this.dataInicialLong = dataInicialLong;
        dataInicial = Static.sdfDataCompleta(dataInicialLong);
    }

    public String getJustificativa() {
		return justificativa;
	}

	public void setJustificativa(String justificativa) {
		this.justificativa = justificativa;
	}

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getDataInicial() {
        return dataInicial;
    }

    /**
     * Changes only the string. dataInicialLong keeps its old value, so the two can disagree until
     * setDataInicialLong is called again. setDataFinal behaves the same way.
     */
    public void setDataInicial(String dataInicial) {
        this.dataInicial = dataInicial;
    }

    public String getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(String dataFinal) {
        this.dataFinal = dataFinal;
    }

    @Override
    public String toString() {
        // matricula, tempoMaximo and geraAlerta are left out of this text.
        return "Ausencia{" +
                "tipo='" + tipo + '\'' +
                ", dataInicial='" + dataInicial + '\'' +
                ", dataFinal='" + dataFinal + '\'' +
                ", justificativa='" + justificativa + '\'' +
                '}';
    }
}
