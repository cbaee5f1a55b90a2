package com.dorritra.calcolo.invalidita.civile;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppTest extends ProvaApp {

	@Test
	public void avvioMostraBalthazard() {
		assertEquals("Balthazard", ma.getTitle().toString());
		assertEquals(R.layout.balthazard, ma.getContentView());
		assertEquals("7", testo(R.id.b7));
		assertEquals("0", testo(R.id.textSomma));
		assertEquals("0.00", testo(R.id.textRisultato));
	}
}
