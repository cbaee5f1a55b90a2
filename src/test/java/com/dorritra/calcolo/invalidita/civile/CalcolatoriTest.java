/*
 * Drives the calculator screens through the keypad, spinners and calendars, and calls
 * Controller.calcolo directly. Balthazard adds each term onto what is left of 100. IMC yields a
 * value, a class label and a background, and Vacazioni yields fees and a signed count between two
 * dates. Each test starts from a fresh activity, so state carried between screens is checked
 * within a single test.
 */
package com.dorritra.calcolo.invalidita.civile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CalendarView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.TimeZone;

import org.junit.Test;

public class CalcolatoriTest extends ProvaApp {

	private void premi(int... tasti) {
		for (int tasto : tasti)
			ma.findViewById(tasto).performClick();
	}

	private void assertSomma(String somma, String risultato) {
		assertEquals(somma, testo(R.id.textSomma));
		assertEquals(risultato, testo(R.id.textRisultato));
	}

	private String scelto(int spinner) {
		return (String) ((Spinner) ma.findViewById(spinner)).getSelectedItem();
	}

	@Test
	public void balthazardSommaSullaCapacitaResidua() {
		premi(R.id.b1, R.id.b0, R.id.bp, R.id.b2, R.id.b0);
		// Each term counts on the residue: 10 + 20 × (100 − 10) / 100 = 28.
		assertSomma("10+20", "28.00");
	}

	@Test
	public void calcoloApplicaOgniTermineAlResiduo() {
		Controller controller = Controller.getInstance();
		// 30 + 50 × 70 / 100 = 65 in either order. A trailing or leading plus is ignored, a first
		// term of 100 leaves nothing for the next, and an empty or null expression gives "0"
		// without decimals.
		assertEquals("65.00", controller.calcolo("30+50"));
		assertEquals("65.00", controller.calcolo("50+30"));
		assertEquals("10.00", controller.calcolo("10+"));
		assertEquals("100.00", controller.calcolo("100+40"));
		assertEquals("20.00", controller.calcolo("+20"));
		assertEquals("0", controller.calcolo(""));
		assertEquals("0", controller.calcolo(null));
	}

	@Test
	public void tastieraRifiutaPiuEZeriFuoriPosto() {
		// A plus or a zero at the start is refused, as are a second plus in a row and a zero right
		// after a plus; then 5 + 70 × 95 / 100 = 71.50.
		premi(R.id.bp, R.id.b0);
		assertSomma("0", "0.00");
		premi(R.id.b5, R.id.bp, R.id.bp, R.id.b0);
		assertSomma("5+", "5.00");
		premi(R.id.b7, R.id.b0);
		assertSomma("5+70", "71.50");
	}

	@Test
	public void cancellazioneEAzzeramento() {
		premi(R.id.b1, R.id.b2, R.id.bc);
		assertSomma("1", "1.00");
		// Deleting the only digit leaves "0" with an unformatted "0" result, and a long press
		// clears the whole expression in the same way.
		premi(R.id.bc);
		assertSomma("0", "0");
		premi(R.id.b4, R.id.bp, R.id.b5);
		ma.findViewById(R.id.bc).performLongClick();
		assertSomma("0", "0");
	}

	@Test
	public void balthazardRitrovaLEspressione() {
		premi(R.id.b1, R.id.b0, R.id.bp, R.id.b2, R.id.b0);
		apri(1);
		apri(0);
		assertSomma("10+20", "28.00");
	}

	@Test
	public void gabrielliSullaCapacitaResidua() {
		apri(1);
		// The expected result fits (60 − 20) / (100 − 20) = 50.00.
		scegli(R.id.spinner1, 20);
		scegli(R.id.spinner2, 39);
		assertEquals("60 %", scelto(R.id.spinner2));
		assertEquals("50.00", testo(R.id.textRisultato));
	}

	@Test
	public void gabrielliTieneIlLimiteSuperiore() {
		apri(1);
		scegli(R.id.spinner1, 20);
		scegli(R.id.spinner2, 39);
		// Lowering the first value keeps "60 %" selected, giving (60 − 10) / 90 = 55.56; raising
		// it back to 20 keeps "96 %", giving 76 / 80 = 95.00.
		scegli(R.id.spinner1, 10);
		assertEquals("60 %", scelto(R.id.spinner2));
		assertEquals("55.56", testo(R.id.textRisultato));

		scegli(R.id.spinner2, 85);
		scegli(R.id.spinner1, 20);
		assertEquals("96 %", scelto(R.id.spinner2));
		assertEquals("95.00", testo(R.id.textRisultato));

		// 96 % is not above a lower bound of 97 %: the list starts over
		scegli(R.id.spinner1, 97);
		assertEquals("98 %", scelto(R.id.spinner2));
	}

	/**
	 * Spinner positions are offsets from 30 kg and from 100 cm, so imc(70, 175) picks positions 40
	 * and 75.
	 */
	private void imc(int chili, int centimetri) {
		scegli(R.id.spinner1, chili - 30);
		scegli(R.id.spinner2, centimetri - 100);
	}

	private void assertImc(String valore, String classe, int sfondo) {
		TextView risultato = (TextView) ma.findViewById(R.id.textRisultato);
		assertEquals(valore, risultato.getText().toString());
		assertEquals(classe, testo(R.id.TextView02));
		assertEquals(sfondo, shadowOf(risultato.getBackground()).getCreatedFromResId());
	}

	@Test
	public void imcMostraValoreEClasse() {
		apri(4);
		imc(70, 175);
		// 70 / 1.75² = 22.86.
		assertImc("22.86", "Normopeso", R.drawable.bgnormopeso);
	}

	@Test
	public void imcConfiniDelleClassi() {
		apri(4);
		// The cases sit on class edges: 49 / 1.75² = 16.00 already counts as Sottopeso, and 30 or
		// 40 kg over 1 m give exactly 30.00 and 40.00.
		imc(45, 175);
		assertImc("14.69", "Grave magrezza", R.drawable.bggrave);
		imc(49, 175);
		assertImc("16.00", "Sottopeso", R.drawable.bgsottopeso);
		imc(80, 175);
		assertImc("26.12", "Sovrappeso", R.drawable.bgsovrappeso);
		imc(30, 100);
		assertImc("30.00", "Obeso classe 1", R.drawable.bgobeso1);
		imc(120, 175);
		assertImc("39.18", "Obeso classe 2", R.drawable.bgobeso2);
		imc(40, 100);
		assertImc("40.00", "Obeso classe 3", R.drawable.bgobeso3);
	}

	private void assertOnorari(String iv, String ctu, String tot) {
		assertEquals(iv + " €", testo(R.id.iv));
		assertEquals(ctu + " €", testo(R.id.ctu));
		assertEquals(tot + " €", testo(R.id.tot));
	}

	@Test
	public void vacazioniCalcolaGliOnorari() {
		apri(7);
		// With the default choices the second fee reads "0" and the total equals the first fee;
		// amounts use a comma for thousands.
		assertOnorari("1,962.53", "0", "1,962.53");
		scegli(R.id.spinner2, 2);
		assertOnorari("1,962.53", "1,570.02", "3,532.55");
	}

	/** Chooses a day as the user's tap does: through the listener the Controller gave the calendar. */
	private void giorno(int calendario, int anno, int mese, int giorno) throws Exception {
		// CalendarView keeps its listener inside a private delegate, so reflection reaches
		// mDelegate and then its mOnDateChangeListener.
		CalendarView vista = (CalendarView) ma.findViewById(calendario);
		Field campo = CalendarView.class.getDeclaredField("mDelegate");
		campo.setAccessible(true);
		Object delegato = campo.get(vista);
		Field ascoltatore = delegato.getClass().getDeclaredField("mOnDateChangeListener");
		ascoltatore.setAccessible(true);
		((CalendarView.OnDateChangeListener) ascoltatore.get(delegato)).onSelectedDayChange(vista, anno, mese, giorno);
	}

	@Test
	public void vacazioniGiornateMesiEDate() throws Exception {
		TimeZone zona = TimeZone.getDefault();
		// The date checks run in the Europe/Rome zone, and the finally block restores the previous
		// default for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
		try {
			apri(7);
			scegli(R.id.spinner1, 9);
			scegli(R.id.spinner2, 1);
			assertOnorari("88.03", "35.21", "123.24");

			// Months are 0-based: 1 to 11 January gives "40", and moving the first date past the
			// second gives "-40".
			giorno(R.id.cdi, 2026, 0, 1);
			giorno(R.id.cdd, 2026, 0, 11);
			assertEquals("40", testo(R.id.mvr));
			giorno(R.id.cdi, 2026, 0, 21);
			assertEquals("-40", testo(R.id.mvr));
			// Summer time starts on 29 March, a day of 23 hours
			giorno(R.id.cdi, 2026, 2, 21);
			giorno(R.id.cdd, 2026, 2, 31);
			// The 23-hour day leaves the count unchanged.
			assertEquals("40", testo(R.id.mvr));
		} finally {
			TimeZone.setDefault(zona);
		}
	}
}
