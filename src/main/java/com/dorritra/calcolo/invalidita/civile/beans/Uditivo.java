package com.dorritra.calcolo.invalidita.civile.beans;

/**
 * Una riga della tabella uditivo: i due valori scelti e la percentuale risultante.
 */
public class Uditivo {

	private int id;
	private String uno;
	private String due;
	private String ris;

	public void setId(int id) {
		this.id = id;
	}

	public void setUno(String uno) {
		this.uno = uno;
	}

	public void setDue(String due) {
		this.due = due;
	}

	public String getRis() {
		return ris;
	}

	public void setRis(String ris) {
		this.ris = ris;
	}
}
