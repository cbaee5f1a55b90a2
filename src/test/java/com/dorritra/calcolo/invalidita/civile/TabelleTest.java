/*
 * Checks the table screens and the Database queries behind them. It covers the hearing and sight
 * pairs, the DM 2009 table with a header row before each section, word search over descriptions
 * and codes, and the index that opens one section. Some tests open a screen through the drawer,
 * while others call Database directly on the activity. Header rows carry id 0, so the id lists
 * show where headers fall.
 */
package com.dorritra.calcolo.invalidita.civile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorritra.calcolo.invalidita.civile.beans.Invalido;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TabelleTest extends ProvaApp {

	/**
	 * The same list view serves the table screen and, on the index screen, first the sections and
	 * then the chosen section's rows.
	 */
	private ListAdapter lista() {
		return ((ListView) ma.findViewById(R.id.lvinvalidi)).getAdapter();
	}

	/**
	 * Callers read the list right after, with no idle(), so the filter is expected to apply on the
	 * text change itself.
	 */
	private void cerca(String testo) {
		((EditText) ma.findViewById(R.id.tpiccolo)).setText(testo);
	}

	private List<Integer> id(List<Invalido> righe) {
		List<Integer> id = new ArrayList<Integer>();
		for (Invalido riga : righe)
			id.add(riga.getId());
		return id;
	}

	/**
	 * Ids of the rows in display order, with headers appearing as 0.
	 */
	private List<Integer> idDellaLista() {
		List<Invalido> righe = new ArrayList<Invalido>();
		for (int i = 0; i < lista().getCount(); i++)
			righe.add((Invalido) lista().getItem(i));
		return id(righe);
	}

	private void assertCoppia(int primo, int secondo, String risultato) {
		scegli(R.id.spinner1, primo);
		scegli(R.id.spinner2, secondo);
		assertEquals(risultato, testo(R.id.textRisultato));
	}

	@Test
	public void uditivoDaIlValoreDellaCoppia() {
		apri(2);
		Spinner spinner2 = (Spinner) ma.findViewById(R.id.spinner2);
		// The second hearing spinner has six values ending at "100", and before any choice the
		// result reads "0%".
		assertEquals(6, spinner2.getCount());
		assertEquals("100", spinner2.getItemAtPosition(5));
		assertEquals("0%", testo(R.id.textRisultato));
		assertCoppia(3, 0, "10%");
		assertCoppia(1, 3, "27%");
		assertCoppia(3, 3, "60%");
	}

	@Test
	public void visivoDaIlValoreDellaCoppia() {
		apri(3);
		assertEquals("0/10", ((Spinner) ma.findViewById(R.id.spinner1)).getItemAtPosition(5));
		assertEquals("0%", testo(R.id.textRisultato));
		assertCoppia(3, 0, "15%");
		assertCoppia(3, 5, "70%");
		assertCoppia(5, 5, "100%");
	}

	@Test
	public void ricercaDellaCoppiaInEntrambiGliOrdini() {
		Database db = new Database(ma);
		// Both rows repeat pairs already present, with id 100 and result 99, so a lookup returning
		// the later row would fail the checks.
		db.getWritableDatabase().execSQL("INSERT INTO uditivo VALUES (100, '20', '0', '99')");
		db.getWritableDatabase().execSQL("INSERT INTO visivo VALUES (100, '8/10', '10/10', '99')");
		// The lower id wins, in whichever order the pair is asked
		assertEquals("3", db.searchUditivo("0", "20").getRis());
		assertEquals("3", db.searchUditivo("20", "0").getRis());
		assertEquals("5", db.searchVisivo("8/10", "10/10").getRis());
		// A pair with no row still gives a Uditivo, whose result is null.
		assertNull(db.searchUditivo("0", "5").getRis());
	}

	@Test
	public void tabellaDM2009CercaConIntestazioni() {
		apri(5);
		// 32 rows counting the headers, the same total that searchInvalido("") returns below.
		assertEquals(32, lista().getCount());
		ListView lv = (ListView) ma.findViewById(R.id.lvinvalidi);
		// A header shows only its description, with the row of code and values hidden.
		View intestazione = lista().getView(0, null, lv);
		assertEquals("APPARATO CARDIOCIRCOLATORIO", ((TextView) intestazione.findViewById(R.id.tdescrizione)).getText().toString());
		assertEquals(View.GONE, intestazione.findViewById(R.id.tableRow1).getVisibility());
		View riga = lista().getView(1, null, lv);
		assertEquals(View.VISIBLE, riga.findViewById(R.id.tableRow1).getVisibility());
		assertEquals("6441", ((TextView) riga.findViewById(R.id.tcodice)).getText().toString());

		cerca("l'arto");
		// Each matching row follows its section's header, and a section with no match gets no
		// header.
		assertEquals(Arrays.asList(0, 251, 252, 0, 301), idDellaLista());
		// Every word must match, in the description or in the code
		cerca("arto inferiore");
		assertEquals(Arrays.asList(0, 251, 252), idDellaLista());
		cerca("7326");
		assertEquals(Arrays.asList(0, 252), idDellaLista());
		cerca("nessuna");
		// A search with no match leaves the list empty, with no headers either.
		assertEquals(0, lista().getCount());
	}

	@Test
	public void indiciDM2009ApronoLaSezione() {
		apri(6);
		// There are 23 sections. Tapping the one at position 5 titles the screen with its
		// description, paints the list in its colour and keeps only the ids from its min to its
		// max inclusive, here 251 to 300.
		assertEquals(23, lista().getCount());
		ListView lv = (ListView) ma.findViewById(R.id.lvinvalidi);
		View arto = lista().getView(5, null, lv);
		assertEquals(Color.parseColor("#fdd6b4"), ((ColorDrawable) arto.getBackground()).getColor());

		lv.performItemClick(arto, 5, 5);
		assertEquals("APPARATO LOCOMOTORE - ARTO INFERIORE", ma.getTitle().toString());
		assertEquals(Color.parseColor("#fdd6b4"), ((ColorDrawable) ma.findViewById(R.id.lvinvalidi).getBackground()).getColor());
		assertEquals(Arrays.asList(251, 252, 253, 254, 300), idDellaLista());
		// Within a section the search returns rows without headers.
		cerca("arto inferiore");
		assertEquals(Arrays.asList(251, 252), idDellaLista());
	}

	@Test
	public void intestazioneUnaVoltaPerSezione() {
		Database db = new Database(ma);
		List<Invalido> righe = db.searchInvalido("");
		int intestazioni = 0;
		for (int i = 0; i < righe.size(); i++) {
			if (righe.get(i).getId() != 0)
				continue;
			intestazioni++;
			// The header names the section of the row that follows it, as the index has it
			int idSeguente = righe.get(i + 1).getId();
			for (RigaIndice sezione : db.getIndiceDM2009())
				if (idSeguente >= sezione.getMin() && idSeguente <= sezione.getMax())
					assertEquals(sezione.getDescrizione(), righe.get(i).getDescrizione());
		}
		// 13 headers among the 32 rows, the same total the table screen shows.
		assertEquals(13, intestazioni);
		assertEquals(32, righe.size());
	}

	@Test
	public void ricercaNellaSezioneConTutteLeParole() {
		Database db = new Database(ma);
		RigaIndice arto = db.getIndiceDM2009().get(5);
		// An empty query returns every row of the section, here ids 1 and 2 for the first.
		assertEquals(Arrays.asList(1, 2), id(db.searchInvalidoIndice("", db.getIndiceDM2009().get(0))));
		// Words match in any order and regardless of case, each extra word narrows the result, and
		// an apostrophe in the query still finds its row.
		assertEquals(Arrays.asList(251, 252), id(db.searchInvalidoIndice("INFERIORE arto", arto)));
		assertEquals(Arrays.asList(251), id(db.searchInvalidoIndice("arto ginocchio", arto)));
		assertEquals(Arrays.asList(254), id(db.searchInvalidoIndice("d'anca", arto)));
	}
}
