/*
 * Holds one row of the balthazard table. It has an integer id plus a description, a code, a
 * minimum, a maximum and a fixed value, all kept as strings. The one-argument constructor builds a
 * section header instead, and the tests recognise headers by their id of 0.
 */
package com.dorritra.calcolo.invalidita.civile.beans;

/**
 * Una riga della tabella balthazard.
 */
public class Invalido {

	private int id;
	private String descrizione;
	private String codice;
	private String min;
	private String max;
	private String fisso;

	/**
	 * Leaves every string null and the id at 0, the same id a header carries, until the setters
	 * fill the row.
	 */
	public Invalido() {
	}

	/**
	 * Riga di intestazione di una sezione: id 0 e campi vuoti, che Html.fromHtml accetta.
	 */
	public Invalido(String descrizione) {
		// Only the description is set; the other strings are empty rather than null.
		this.descrizione = descrizione;
		this.codice = "";
		this.min = "";
		this.max = "";
		this.fisso = "";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public String getCodice() {
		return codice;
	}

	public void setCodice(String codice) {
		this.codice = codice;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getFisso() {
		return fisso;
	}

	public void setFisso(String fisso) {
		this.fisso = fisso;
	}
}
