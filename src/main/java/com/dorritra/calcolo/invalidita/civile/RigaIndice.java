package com.dorritra.calcolo.invalidita.civile;

/**
 * Una sezione dell'indice DM 2009: descrizione, colore di sfondo e intervallo di id della
 * tabella balthazard, estremi compresi.
 */
public class RigaIndice {

	private String descrizione;
	private String colore;
	private int min;
	private int max;

	public RigaIndice(String descrizione, String colore, int min, int max) {
		this.descrizione = descrizione;
		this.colore = colore;
		this.min = min;
		this.max = max;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public String getColore() {
		return colore;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}
}
