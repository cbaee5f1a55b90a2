/*
 * Holds a sum as text, starting at "0" until a caller replaces it.
 */
package com.dorritra.calcolo.invalidita.civile;

public class Save {

	private String textSomma = "0";

	public String getTextSomma() {
		return textSomma;
	}

	public void setTextSomma(String textSomma) {
		this.textSomma = textSomma;
	}
}
