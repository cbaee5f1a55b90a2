package com.dorritra.calcolo.invalidita.civile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorritra.calcolo.invalidita.civile.beans.Uditivo;
import com.dorritra.calcolo.invalidita.civile.beans.Visivo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class Controller {
	
	private MainActivity		ma;
	private Database			db;
	private Save				save;
	
	private static Controller instance = null;
	
	/**
	 * 
	 * Disegna la grafica di Balthazard su ma.
	 * <br><br>
	 * Crea il layout di Balthazard, disegna la grafica e
	 * riempie le TextView con i valori salvati.
	 * 
	 */
	public void FaiGraficaBalthazard() {
		
		// Every FaiGrafica method returns early when its layout is already shown, so the current
		// state and listeners are not rebuilt.
		if (ma.getContentView() == R.layout.balthazard)
			return;
		
		ma.setContentView(R.layout.balthazard);
		
		// The drawer has to be set up again after each setContentView, because the old views are
		// gone.
		ma.faiGraficaDrawer();
		
		// Carico il font Forte.ttf
		Typeface fontForte = Typeface.createFromAsset(ma.getAssets(), "forte.ttf");
		
		ma.setTitle(ma.getResources().getString(R.string.title_balthazard));
		
		// TextView che contiene la somma da calcolare
		final TextView textSomma = (TextView) ma.findViewById(R.id.textSomma);
		
		// This must run after setContentView, because the AdView is looked up in the current
		// layout.
		riempiBanner();
		
		Button b7 = (Button) ma.findViewById(R.id.b7);
		b7.setTypeface(fontForte);
		b7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aggiungiTesto(textSomma, "7");
			}
		});
		
		Button b8 = (Button) ma.findViewById(R.id.b8);
		b8.setTypeface(fontForte);
		b8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aggiungiTesto(textSomma, "8");
			}
		});
		
		Button b9 = (Button) ma.findViewById(R.id.b9);
		b9.setTypeface(fontForte);
		b9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aggiungiTesto(textSomma, "9");
			}
		});
		
		Button b4 = (Button) ma.findViewById(R.id.b4);
		b4.setTypeface(fontForte);
		b4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aggiungiTesto(textSomma, "4");
			}
		});
		
		Button b5 = (Button) ma.findViewById(R.id.b5);
		b5.setTypeface(fontForte);
		b5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aggiungiTesto(textSomma, "5");
			}
		});
		
		Button b6 = (Button) ma.findViewById(R.id.b6);
		b6.setTypeface(fontForte);
		b6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aggiungiTesto(textSomma, "6");
			}
		});
		
		Button b1 = (Button) ma.findViewById(R.id.b1);
		b1.setTypeface(fontForte);
		b1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aggiungiTesto(textSomma, "1");
				
			}
		});
		
		Button b2 = (Button) ma.findViewById(R.id.b2);
		b2.setTypeface(fontForte);
		b2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aggiungiTesto(textSomma, "2");
			}
		});
		
		Button b3 = (Button) ma.findViewById(R.id.b3);
		b3.setTypeface(fontForte);
		b3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aggiungiTesto(textSomma, "3");
			}
		});
		
		Button bc = (Button) ma.findViewById(R.id.bc);
		bc.setTypeface(fontForte);
		bc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rimuoviTesto(textSomma);
			}
		});
		// Returning false leaves the long press unconsumed, so the click listener may also run on
		// release. rimuoviTesto applied to "0" still leaves "0".
		bc.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				azzeraTesto();
				
				return false;
			}
		});
		
		Button b0 = (Button) ma.findViewById(R.id.b0);
		b0.setTypeface(fontForte);
		b0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aggiungiTesto(textSomma, "0");
			}
		});
		
		Button bp = (Button) ma.findViewById(R.id.bp);
		bp.setTypeface(fontForte);
		bp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aggiungiTesto(textSomma, "+");
			}
		});
		
		// Riempie la TextView con il contenuto salvato
		textSomma.setText(save.getTextSomma());
		((TextView) ma.findViewById(R.id.textRisultato)).setText(calcolo(textSomma.getText().toString()));
		
	}
	
	/**
	 * 
	 * Disegna la grafica di Gabrielli.
	 * <br><br>
	 * L'utente sceglie il limite inferiore con lo spinner1 e il limite superiore
	 * con lo spinner2. Il calcolo viene eseguito al variare dello spinner2.
	 * Se cambio il valore dello spinner1 tutto lo spinner2 deve essere
	 * ricalcolato poichè cambia il limite inferiore.
	 * 
	 */
	public void FaiGraficaGabrielli() {
		
		if (ma.getContentView() == R.layout.gabrielli) // Non ricarica il layout se è già visualizzato
			return;
		
		ma.setContentView(R.layout.gabrielli);
		
		ma.faiGraficaDrawer();
		
		ma.setTitle(ma.getResources().getString(R.string.title_gabrielli));
		
		// spinner1's position is used directly as the lower bound, and spinner2 is rebuilt
		// whenever it changes.
		final Spinner spinner1 = (Spinner) ma.findViewById(R.id.spinner1);
		final Spinner spinner2 = (Spinner) ma.findViewById(R.id.spinner2);
		
		// The items come from the layout's own adapter and are copied into a new adapter so they
		// use spinner_layout. The cast assumes they are strings.
		ArrayAdapter<?> arrayAdapter1st = (ArrayAdapter<?>) spinner1.getAdapter();
		
		ArrayList <String> arr1st = new ArrayList <String>();
		
		// Every item is expected to be a String.
		for (int i = 0; i < arrayAdapter1st.getCount(); i++)
			arr1st.add((String) arrayAdapter1st.getItem(i));
		
		ArrayAdapter<String> arrayAdapterSpinner1 = new ArrayAdapter<String>(ma, R.layout.spinner_layout, arr1st);
		
		spinner1.setAdapter(arrayAdapterSpinner1);
		
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The count assumed when spinner2 has no adapter yet, used for the shift below.
				int elementiSpinner2 = 99;
				
				if (spinner2.getAdapter() != null)
					elementiSpinner2 = spinner2.getAdapter().getCount();
				
				int ss = spinner2.getSelectedItemPosition();
				
				ArrayList <String> percentuali = new ArrayList <String>();
				
				int sp = arg2;
				
				// spinner2 lists the values from the chosen lower bound plus one up to 100, so a
				// position of 0 always means "lower bound + 1".
				while (++sp <= 100)
					percentuali.add(String.valueOf(sp) + " %");
				
				ArrayAdapter<String> arrayAdapterSpinner2 = new ArrayAdapter<String>(ma, R.layout.spinner_layout, percentuali);
				spinner2.setAdapter(arrayAdapterSpinner2);
				
				// This keeps the same percentage selected after spinner2 is rebuilt. Its position
				// has to shift by the change in list length, because every list ends at 100. For
				// example, with a lower bound of 20 there are 80 items and position 39 means 60 %.
				// With a new lower bound of 10 there are 90 items, and 39 + 90 − 80 = 49 again
				// means 60 %. With a shorter list the shifted position must not fall below 0: a
				// percentage at or under the new lower bound cannot be kept.
				if (spinner2.getAdapter().getCount() >= elementiSpinner2)
					spinner2.setSelection(ss + spinner2.getAdapter().getCount() - elementiSpinner2);
				else
					if (ss - (elementiSpinner2 - spinner2.getAdapter().getCount()) >= 0)
						spinner2.setSelection(ss - (elementiSpinner2 - spinner2.getAdapter().getCount()));
				
			}
		});
		
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				TextView textRisultato = (TextView) ma.findViewById(R.id.textRisultato);
				
				// Valore spinner1
				double x = spinner1.getSelectedItemPosition();
				
				// Valore spinner2
				double y = spinner2.getSelectedItemPosition() + spinner1.getSelectedItemPosition() + 1;
				
				// 100 - spinner1
				double z = 100 - x;
				
				// This is the share of the remaining capacity that the step from x to y
				// represents. For example, x = 20 and y = 60 gives (40 / 80) · 100 = 50.00.
				double risultato = ((y - x) / z) * 100;
				
				textRisultato.setText(String.format("%.2f", risultato));
				
			}
		});
		
		riempiBanner();
		
	}
	
	/**
	 * 
	 * Disegna la grafica di Uditivo.
	 * <br><br>
	 * Prende i dati dal database e li inserisce in due spinner, poi per ogni
	 * valore dei due spinner lancia una query per recuperare il valore corrispondente
	 * dalla tabella delle menomazioni.
	 * <br>
	 * Gli spinner lanciano la query indipendentemente.
	 * 
	 */
	public void FaiGraficaUditivo() {
		
		if (ma.getContentView() == R.layout.uditivo)
			return;
		
		ma.setContentView(R.layout.uditivo);
		
		ma.faiGraficaDrawer();
		
		ma.setTitle(ma.getResources().getString(R.string.title_uditivo));
		
		final Spinner spinner1 = (Spinner) ma.findViewById(R.id.spinner1);
		final Spinner spinner2 = (Spinner) ma.findViewById(R.id.spinner2);
		
		final TextView textRisultato = (TextView) ma.findViewById(R.id.textRisultato);
		
		ArrayList <String> arr = db.getUditivi();
		
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ma, R.layout.spinner_layout, arr);
		
		spinner1.setAdapter(arrayAdapter);
		// Both spinners share one adapter, so they list the same entries.
		spinner2.setAdapter(arrayAdapter);
		
		// Presi i dati dal Db, li metto nel TextView come primi risultati
		String arg1 = (String) spinner1.getItemAtPosition(spinner1.getSelectedItemPosition());
		String arg2 = (String) spinner2.getItemAtPosition(spinner2.getSelectedItemPosition());
		Uditivo u = db.searchUditivo(arg1, arg2);
		
		// The value shown always comes from the pair of current selections, whichever spinner
		// changed.
		textRisultato.setText(u.getRis() + "%");
		
		// Se cambio il valore dello spinner 1
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				// Riempio i dati dal Db
				String voce1 = (String) spinner1.getItemAtPosition(spinner1.getSelectedItemPosition());
				String voce2 = (String) spinner2.getItemAtPosition(spinner2.getSelectedItemPosition());
				Uditivo u = db.searchUditivo(voce1, voce2);
				
				textRisultato.setText(u.getRis() + "%");
				
			}
		});
		
		// Se cambio il valore dello spinner 2
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				// Riempio i dati dal Db
				String voce1 = (String) spinner1.getItemAtPosition(spinner1.getSelectedItemPosition());
				String voce2 = (String) spinner2.getItemAtPosition(spinner2.getSelectedItemPosition());
				Uditivo u = db.searchUditivo(voce1, voce2);
				
				textRisultato.setText(u.getRis() + "%");
			}
		});
		
		riempiBanner();
		
	}
	
	/**
	 * 
	 * Disegna la grafica di Visivo.
	 * <br><br>
	 * Prende i dati dal database e li inserisce in due spinner, poi per ogni
	 * valore dei due spinner lancia una query per recuperare il valore corrispondente
	 * dalla tabella delle menomazioni.
	 * <br>
	 * Gli spinner lanciano la query indipendentemente.
	 * 
	 */
	public void FaiGraficaVisivo() {
		
		if (ma.getContentView() == R.layout.visivo)
			return;
		
		ma.setContentView(R.layout.visivo);
		
		ma.faiGraficaDrawer();
		
		ma.setTitle(ma.getResources().getString(R.string.title_visivo));
		
		final Spinner spinner1 = (Spinner) ma.findViewById(R.id.spinner1);
		final Spinner spinner2 = (Spinner) ma.findViewById(R.id.spinner2);
		
		final TextView textRisultato = (TextView) ma.findViewById(R.id.textRisultato);
		
		ArrayList <String> arr = db.getVisivi();
		
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ma, R.layout.spinner_layout, arr);
		
		spinner1.setAdapter(arrayAdapter);
		spinner2.setAdapter(arrayAdapter);
		
		// Presi i dati dal Db, li metto nel TextView come primi risultati
		String arg1 = (String) spinner1.getItemAtPosition(spinner1.getSelectedItemPosition());
		// The same flow as Uditivo: both spinners share the list, and every change queries the
		// pair.
		String arg2 = (String) spinner2.getItemAtPosition(spinner2.getSelectedItemPosition());
		Visivo v = db.searchVisivo(arg1, arg2);
		
		textRisultato.setText(v.getRis() + "%");
		
		// Se cambio il valore dello spinner 1
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				// Riempio i dati dal Db
				String voce1 = (String) spinner1.getItemAtPosition(spinner1.getSelectedItemPosition());
				String voce2 = (String) spinner2.getItemAtPosition(spinner2.getSelectedItemPosition());
				Visivo v = db.searchVisivo(voce1, voce2);
				
				textRisultato.setText(v.getRis() + "%");
			}
		});
		
		// Se cambio il valore dello spinner 2
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				// Riempio i dati dal Db
				String voce1 = (String) spinner1.getItemAtPosition(spinner1.getSelectedItemPosition());
				String voce2 = (String) spinner2.getItemAtPosition(spinner2.getSelectedItemPosition());
				Visivo v = db.searchVisivo(voce1, voce2);
				
				textRisultato.setText(v.getRis() + "%");
			}
		});
		
		riempiBanner();
		
	}
	
	/**
	 * 
	 * Disegna la grafica del calcolo dell'indice di Massa Corporea.
	 * <br><br>
	 * Disegna la grafica con i valori di base, quando vengono cambiati gli spinner si
	 * aggiornano e si disegna il risultato.
	 * 
	 */
	public void FaiGraficaIMC() {
		
		if (ma.getContentView() == R.layout.imc)
			return;
		
		ma.setContentView(R.layout.imc);
		
		ma.faiGraficaDrawer();
		
		ma.setTitle(ma.getResources().getString(R.string.title_imc));
		
		final Spinner spinner1 = (Spinner) ma.findViewById(R.id.spinner1);
		final Spinner spinner2 = (Spinner) ma.findViewById(R.id.spinner2);
		
		final TextView textRisultato = (TextView) ma.findViewById(R.id.textRisultato);
		final TextView statoImc = (TextView) ma.findViewById(R.id.TextView02);
		
		ArrayAdapter<?> arrayAdapter1st = (ArrayAdapter<?>) spinner1.getAdapter();
		
		ArrayList <String> arr1st = new ArrayList <String>();
		
		for (int i = 0; i < arrayAdapter1st.getCount(); i++)
			arr1st.add((String) arrayAdapter1st.getItem(i));
		
		ArrayAdapter<String> arrayAdapterSpinner1 = new ArrayAdapter<String>(ma, R.layout.spinner_layout, arr1st);
		spinner1.setAdapter(arrayAdapterSpinner1);
		
		ArrayAdapter<?> arrayAdapter2nd = (ArrayAdapter<?>) spinner2.getAdapter();
		
		ArrayList <String> arr2nd = new ArrayList <String>();
		
		for (int i = 0; i < arrayAdapter2nd.getCount(); i++)
			arr2nd.add((String) arrayAdapter2nd.getItem(i));
		
		ArrayAdapter<String> arrayAdapterSpinner2 = new ArrayAdapter<String>(ma, R.layout.spinner_layout, arr2nd);
		spinner2.setAdapter(arrayAdapterSpinner2);
		
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Prendo i dati dallo spinner... i valori dello spinner sono in interi... uso arg2 per prendere il valore
				double kilos 	= Double.parseDouble(arg0.getAdapter().getItem(arg2).toString());
				double cm 		= Double.parseDouble(spinner2.getItemAtPosition(spinner2.getSelectedItemPosition()).toString());
				
				double risultato = calcolaIMC(kilos, cm);
				
				setAdiposita(textRisultato, statoImc, risultato);
				
			}
		});
		
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Prendo i dati dallo spinner... i valori dello spinner sono in interi... uso arg2 per prendere il valore
				double kilos 	= Double.parseDouble(spinner1.getItemAtPosition(spinner1.getSelectedItemPosition()).toString());
				double cm 		= Double.parseDouble(arg0.getAdapter().getItem(arg2).toString());
				
				double risultato = calcolaIMC(kilos, cm);
				
				setAdiposita(textRisultato, statoImc, risultato);
				
			}
		});
		
		riempiBanner();
		
	}
	
	/**
	 * 
	 * Disegna la grafica della Tabella CIC 2009.
	 * <br><br>
	 * Mi connetto al db e faccio la query in modo da ottenere i dati dal motore sql, nel layout
	 * c'è a disposizione un EditText attraverso il quale l'utente potrà fare la ricerca
	 * della patologia secondo quanto scritto; la ricerca avviene in tempo reale: ad ogni
	 * modifica dell'EditText viene rifatta la ricerca
	 * 
	 */
	public void FaiGraficaTabellaDM2009() {
		
		if (ma.getContentView() == R.layout.tabella_cic)
			return;
		
		ma.setContentView(R.layout.tabella_cic);
		
		ma.faiGraficaDrawer();
		
		ma.setTitle(ma.getResources().getString(R.string.title_tabledm2009));
		
		final EditText tpiccolo = (EditText) ma.findViewById(R.id.tpiccolo);
		final ListView lvinvalidi = (ListView) ma.findViewById(R.id.lvinvalidi);
		
		tpiccolo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				InvalidoAdapter ian;
				
				// A new adapter is built from a fresh query on every edit.
				ian = new InvalidoAdapter(ma, R.layout.tabella_cic_in, db.searchInvalido(tpiccolo.getText().toString()));
				lvinvalidi.setAdapter(ian);
			}
		});
		
		// The watcher only fires on changes, so the list is filled once here with the current
		// text.
		InvalidoAdapter ia = new InvalidoAdapter(ma, R.layout.tabella_cic_in, db.searchInvalido(tpiccolo.getText().toString()));
		lvinvalidi.setAdapter(ia);
		
		riempiBanner();
		
	}
	
	/**
	 * 
	 * Disegna la grafica degli indici della Tabella del Cic 2009.
	 * <br><br>
	 * Mi connetto al db e faccio la query in modo da ottenere i dati dal motore sql, il codice riempie
	 * un ListView con una lista di indici riportati sulla tabella; toccando un indice si apre
	 * la grafica dell'indice singolo.
	 * 
	 */
	public void FaiGraficaIndiciDM2009() {
		
		if (ma.getContentView() == R.layout.indici_tabella)
			return;
		
		ma.setContentView(R.layout.indici_tabella);
		
		ma.faiGraficaDrawer();
		
		ma.setTitle(ma.getResources().getString(R.string.title_indicedm2009));
		
		final ListView lvinvalidi = (ListView) ma.findViewById(R.id.lvinvalidi);
		
		lvinvalidi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The items of this adapter are RigaIndice, and clicking one switches to that
				// index's own screen.
				RigaIndice dm = (RigaIndice) lvinvalidi.getAdapter().getItem(arg2);
				FaiGraficaIndiceSingoloDM2009(dm);
			}
		});
		
		IndiceAdapter ia = new IndiceAdapter(ma, android.R.layout.simple_list_item_1, db.getIndiceDM2009());
		lvinvalidi.setAdapter(ia);
		
		riempiBanner();
		
	}
	
	/**
	 * 
	 * Disegna la grafica dell'indice singolo della Tabella del Cic 2009.
	 * 
	 * @param riga La class istanza con ogni elemento di una riga della tabella
	 */
	public void FaiGraficaIndiceSingoloDM2009(final RigaIndice riga) {
		
		if (ma.getContentView() == R.layout.indice_singolo)
			return;
		
		ma.setContentView(R.layout.indice_singolo);
		
		ma.faiGraficaDrawer();
		
		ma.setTitle(riga.getDescrizione());
		
		final EditText tpiccolo = (EditText) ma.findViewById(R.id.tpiccolo);
		final ListView lvinvalidi = (ListView) ma.findViewById(R.id.lvinvalidi);
		
		// Color.parseColor throws on a string it cannot read, so getColore must hold a valid color
		// string.
		lvinvalidi.setBackgroundColor(Color.parseColor(riga.getColore()));
		
		tpiccolo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The search is limited to the given index.
				InvalidoAdapter ian = new InvalidoAdapter(ma, R.layout.tabella_cic_in, db.searchInvalidoIndice(tpiccolo.getText().toString(), riga));
				lvinvalidi.setAdapter(ian);
			}
		});
		
		InvalidoAdapter ia = new InvalidoAdapter(ma, R.layout.tabella_cic_in, db.searchInvalidoIndice(tpiccolo.getText().toString(), riga));
		lvinvalidi.setAdapter(ia);
		
		riempiBanner();
		
	}
	
	/**
	 * 
	 * Disegna la grafica del calcolo della Vacazione.
	 * <br><br>
	 * Disegna la grafica con i valori di base e calcolo i risultati,
	 * anche gli spinner hanno dei valori di base e poi si riaggiornano,
	 * per i due spinner ho creato due indipendenti blocchi di codice,
	 * e chiamo una funzione esterna per calcolare i risultati.
	 * 
	 */
	public void FaiGraficaVacazioni() {
		
		if (ma.getContentView() == R.layout.vacazioni)
			return;
		
		ma.setContentView(R.layout.vacazioni);
		
		ma.faiGraficaDrawer();
		
		ma.setTitle(ma.getResources().getString(R.string.title_vacazioni));
		
		// Spinner
		final Spinner spinner1 = (Spinner) ma.findViewById(R.id.spinner1);
		final Spinner spinner2 = (Spinner) ma.findViewById(R.id.spinner2);
		
		// Componenti
		final CalendarView cdi = (CalendarView) ma.findViewById(R.id.cdi); // Data di inizio
		final CalendarView cdd = (CalendarView) ma.findViewById(R.id.cdd); // Data di fine
		
		// Componenti utilizzati nel calcolo
		final TextView mvr = (TextView) ma.findViewById(R.id.mvr); // mvr
		
		// Due date: una per la data di inizio, l'altra per la data di fine
		final GregorianCalendar di = new GregorianCalendar(); // Data di inizio
		final GregorianCalendar dd = new GregorianCalendar(); // Data di fine
		
		// Risultati
		final TextView iv = (TextView) ma.findViewById(R.id.iv); // iv
		final TextView ctu = (TextView) ma.findViewById(R.id.ctu); // ctu
		final TextView tot = (TextView) ma.findViewById(R.id.tot); // tot
		
		ArrayList <String> listaGiornate = new ArrayList <String>();
		
		for (int i = 1; i < 1000; i++)
			listaGiornate.add(String.valueOf(i));
		
		ArrayAdapter<String> arrayAdapterSpinner1 = new ArrayAdapter<String>(ma, R.layout.spinner_layout, listaGiornate);
		
		spinner1.setAdapter(arrayAdapterSpinner1);
		// Positions are zero-based and the list starts at 1, so position 239 holds 240.
		spinner1.setSelection(239); // Seleziona il valore 240
		
		ArrayList <String> listaMesi = new ArrayList <String>();
		
		for (int i = 1; i < 10; i++)
			listaMesi.add(String.valueOf(i));
		
		ArrayAdapter<String> arrayAdapterSpinner2 = new ArrayAdapter<String>(ma, R.layout.spinner_layout, listaMesi);
		
		spinner2.setAdapter(arrayAdapterSpinner2);
		// Position 0 holds 1 month, which adds nothing to the total.
		spinner2.setSelection(0);
		
		AdapterView.OnItemSelectedListener listenerGiornate = new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Prendo i dati dallo spinner... i valori dello spinner sono in interi... uso arg2 per prendere il valore
				double giornate = Double.parseDouble(arg0.getAdapter().getItem(arg2).toString());
				
				// The other spinner's value is read from its current selection, so both listeners
				// always compute with the pair.
				double mesi = Double.parseDouble(spinner2.getAdapter().getItem(spinner2.getSelectedItemPosition()).toString());
				
				calcoloVacazioni(giornate, mesi, iv, ctu, tot);
			}
		};
		
		spinner1.setOnItemSelectedListener(listenerGiornate);
		
		AdapterView.OnItemSelectedListener listenerMesi = new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Prendo i dati dallo spinner... i valori dello spinner sono in interi... uso arg2 per prendere il valore
				double giornate = Double.parseDouble(spinner1.getAdapter().getItem(spinner1.getSelectedItemPosition()).toString());
				
				double mesi = Double.parseDouble(arg0.getAdapter().getItem(arg2).toString());
				
				calcoloVacazioni(giornate, mesi, iv, ctu, tot);
			}
		};
		
		spinner2.setOnItemSelectedListener(listenerMesi);
		
		CalendarView.OnDateChangeListener listenerInizio = new CalendarView.OnDateChangeListener() {
			
			@Override
			public void onSelectedDayChange(CalendarView arg0, int arg1, int arg2, int arg3) {
				
				// Modifico il valore della data d'inizio attraverso il widget
				di.set(arg1, arg2, arg3);
				
				// 86400000 is the number of milliseconds in a day. The quotient is rounded, as a day
				// around a summer-time change has 23 or 25 hours, and the value is negative when the
				// end date comes before the start date.
				long vacazioni = Math.round((dd.getTimeInMillis() - di.getTimeInMillis()) / 86400000.0);
				
				// For example, 10 days between the dates shows 40.
				vacazioni = vacazioni * 4;
				
				mvr.setText(String.valueOf(vacazioni));
				
			}
		};
		
		cdi.setOnDateChangeListener(listenerInizio);
		
		CalendarView.OnDateChangeListener listenerFine = new CalendarView.OnDateChangeListener() {
			
			@Override
			public void onSelectedDayChange(CalendarView arg0, int arg1, int arg2, int arg3) {
				
				// Modifico il valore della data di fine attraverso il widget
				dd.set(arg1, arg2, arg3);
				
				// Differenza in giorni moltiplicata per 4
				long vacazioni = Math.round((dd.getTimeInMillis() - di.getTimeInMillis()) / 86400000.0);
				
				// This is the same rule as for the start date, so both listeners must stay in
				// step.
				vacazioni = vacazioni * 4;
				
				mvr.setText(String.valueOf(vacazioni));
			}
		};
		
		cdd.setOnDateChangeListener(listenerFine);
		
		riempiBanner();
		
	}
	
	/**
	 * 
	 * Disegna la grafica di about.
	 *
	 */
	public void FaiGraficaAbout() {
		
		if (ma.getContentView() == R.layout.about)
			return;
		
		ma.setContentView(R.layout.about);
		
		ma.faiGraficaDrawer();
		
		ma.setTitle(ma.getResources().getString(R.string.title_about));
		
		riempiBanner();
		
	}
	
	/**
	 * 
	 * Calcola il valore della Vacazione e disegna.
	 * <br><br>
	 * @param giornate valore scelto nel primo spinner
	 * @param mesi valore scelto nel secondo spinner
	 * @param iv la text view che conterrà il risultato
	 * @param ctu la text view che conterrà il risultato
	 * @param tot la text view che conterrà il risultato
	 */
	private void calcoloVacazioni(double giornate, double mesi,
			TextView iv, TextView ctu, TextView tot) {
		
		// The first day is worth 14.68 and each further day adds 8.15. For example, 240 days gives
		// 14.68 + 239 · 8.15 = 1962.53.
		double iv1 = 14.68 + ((giornate - 1) * 8.15);
		// Each month beyond the first adds 40 % of iv1. For 1 month this is 0; for 3 months it is
		// 0.8 · iv1.
		double prec_ctu = ((mesi - 1) * 0.4) * iv1;
		
		// Separators follow the default locale, and at most two decimals are shown, with trailing
		// zeros dropped.
		DecimalFormat df = new DecimalFormat("#,###.##");
		
		iv.setText(df.format(iv1) + " €");
		ctu.setText(df.format(prec_ctu) + " €");
		tot.setText(df.format(iv1 + prec_ctu) + " €");
		
	}
	
	/**
	 * 
	 * Imposta la grafica corretta per lo stato di obesità
	 * 
	 * @param textRisultato TextView con il risultato numerico del BMI
	 * @param statoImc TextView con il risultato letterale del BMI
	 * @param risultato Risultato del BMI
	 */
	private void setAdiposita(final TextView textRisultato, final TextView statoImc, double risultato) {
		
		// The branches are checked in ascending order, and each one sets the number, the
		// background and the label together.
		if (risultato < 16) {
			textRisultato.setText(String.format("%.2f", risultato));
			textRisultato.setBackgroundResource(R.drawable.bggrave);
			
			statoImc.setText("Grave magrezza");
		}
		else
			if (risultato >= 16 && risultato < 18.50) {
				textRisultato.setText(String.format("%.2f", risultato));
				textRisultato.setBackgroundResource(R.drawable.bgsottopeso);
				
				statoImc.setText("Sottopeso");
			}
			else
				if (risultato >= 18.50 && risultato < 25) {
					textRisultato.setText(String.format("%.2f", risultato));
					textRisultato.setBackgroundResource(R.drawable.bgnormopeso);
					
					statoImc.setText("Normopeso");
				}
				else
					if (risultato >= 25 && risultato < 30) {
						textRisultato.setText(String.format("%.2f", risultato));
						textRisultato.setBackgroundResource(R.drawable.bgsovrappeso);
						
						statoImc.setText("Sovrappeso");
					}
					else
						if (risultato >= 30 && risultato < 35) {
							textRisultato.setText(String.format("%.2f", risultato));
							textRisultato.setBackgroundResource(R.drawable.bgobeso1);
							
							statoImc.setText("Obeso classe 1");
						}
						else
							if (risultato >= 35 && risultato < 40) {
								textRisultato.setText(String.format("%.2f", risultato));
								textRisultato.setBackgroundResource(R.drawable.bgobeso2);
								
								statoImc.setText("Obeso classe 2");
							}
							else
								if (risultato >= 40) {
									textRisultato.setText(String.format("%.2f", risultato));
									textRisultato.setBackgroundResource(R.drawable.bgobeso3);
									
									statoImc.setText("Obeso classe 3");
								}
		
	}
	
	/**
	 * 
	 * Aggiunge testi ad un Text View.
	 * <p>
	 * Questa funzione viene usata quando
	 * l'utente preme uno dei bottoni per
	 * mantenere segnato il percorso relativo
	 * al calcolo.
	 * 
	 * @param somma Il Text View su cui
	 * bisogna aggiungere il testo.
	 * @param testo La stringa di testo da
	 * aggiungere.
	 */
	void aggiungiTesto(TextView somma, String testo) {
		
		// This assumes the text is never empty. rimuoviTesto and azzeraTesto always put "0" back
		// instead of an empty string.
		String appoggio = somma.getText().toString(); // Cerco di prendere il primo carattere della stringa originale
		
		if ((testo.equals("0") && (appoggio.charAt(0) == '0'))) // Se cerco di aggiungere uno 0 e ottengo già uno 0 non lo aggiungo
			return;
		
		if ((appoggio.charAt(0) == '0') && testo.equals("+")) // Se c'è già un 0 e poi tento di aggiungere un + non lo aggiungo :-)
			return;
		
		if ((appoggio.charAt(appoggio.length() - 1) == '+') && testo.equals("+")) // Se l'ultimo carattere è già + e cerco di aggiungerne un altro non lo aggiungo
			return;
		
		// A zero is never allowed right after a plus, so no term starts with 0.
		if ((appoggio.charAt(appoggio.length() - 1) == '+') && testo.equals("0")) // Se l'ultimo carattere è già + e cerco di aggiungere uno 0 non lo aggiungo
			return;
			
		if (somma.getText().equals("0")) // Se la TextView è presente uno 0
			somma.setText(""); // Tiro via la stringa 0 ora non è più presente nessuna stringa
			
		somma.setText(somma.getText() + testo);
		
		// A trailing plus adds nothing to the result, so there is no need to recompute it.
		if (!testo.equals("+")) {
			TextView textRisultato = (TextView) ma.findViewById(R.id.textRisultato);
			textRisultato.setText(calcolo(somma.getText().toString()));
		}
		
		// Every change is stored in save so that FaiGraficaBalthazard can restore the expression
		// when the screen is drawn again.
		save.setTextSomma(somma.getText().toString());
		
	}
	
	/**
	 * 
	 * Rimuove o sottrae testi ad un Text View.
	 * <p>
	 * Questa funzione viene usata quando
	 * l'utente preme uno dei bottoni per
	 * mantenere segnato il percorso relativo
	 * al calcolo.
	 * 
	 * @param somma Il Text View su cui
	 * bisogna eliminare testi.
	 */
	void rimuoviTesto(TextView somma) {
		
		String s = somma.getText().toString(); // Prende la stringa completa
		
		// This needs a non-empty string, because substring with a negative end index throws.
		String remove = s.substring(0, s.length() - 1); // rimuove l'ultimo carattere della stringa, se solo un carattere -> stringa vuota
		
		TextView textRisultato = (TextView) ma.findViewById(R.id.textRisultato);
		
		// The view never stays empty, which keeps the charAt calls in aggiungiTesto valid.
		if (remove.equals("")) { // Se rimuovo il solo carattere ottengo una stringa vuota
			remove = "0"; // Imposto come stringa 0
			textRisultato.setText("0"); // Risultato 0
		}
		else
			textRisultato.setText(calcolo(remove));
		
		somma.setText(remove); // Inserisco la nuova stringa nella TextView
		
		save.setTextSomma(somma.getText().toString());
		
	}
	
	/**
	 * This resets the expression and its result, and persists the reset.
	 */
	void azzeraTesto() {
		
		TextView textRisultato = (TextView) ma.findViewById(R.id.textRisultato);
		
		TextView textSomma = (TextView) ma.findViewById(R.id.textSomma);
		
		// Imposto come stringa 0 per entrambe
		textRisultato.setText("0");
		
		// Both views go back to "0", which keeps the non-empty rule that aggiungiTesto relies on.
		textSomma.setText("0");
		
		save.setTextSomma(textSomma.getText().toString());
		
	}
	
	/**
	 * 
	 * Calcola in modo corretto il risultato della somma degli
	 * invalidi ("Balthazard").
	 * <p>
	 * Ogni percentuale viene applicata solo alla capacità residua:
	 * data una stringa del tipo 10+20 il primo invalido porta il
	 * totale a 10, il secondo aggiunge il 20% del restante 90,
	 * cioè 18, per un totale di 28.
	 * <p>
	 * Balthazard sarà nella forma percentuale+percentuale+percentuale...
	 * 
	 * @param st La stringa da calcolare/somma di invalidità (balthazard).
	 * @return Il risultato con due decimali, "0" se la stringa è nulla o vuota.
	 */
	synchronized String calcolo(String st) {
		
		if (st == null || st.equals(""))
			return "0";
		
		// split() takes a regular expression in which a lone "+" is a metacharacter, so the plus
		// is swapped for a plain letter first. Trailing empty pieces are dropped by split, so
		// "10+" gives the same result as "10".
		String[] termini = st.replace('+', 'X').split("X"); // Sostituisco il + per semplificare lo split
		
		double som = 0.0;
		
		for (int i = 0; i < termini.length; i++) {
			double d; // Valore in virgola mobile
			
			// A piece that does not parse, such as the empty piece produced by a leading "+",
			// counts as 0 and so leaves the running total unchanged.
			try {
				d = Double.parseDouble(termini[i]); // Provo a convertire l'elemento dell'array candidato in un double
			}
			catch (Exception e) {
				e.printStackTrace();
				d = 0.0;
			}
			
			// Each term is applied only to what is still left below 100, so the order of terms
			// does not change the result. For example, 30+50 gives 30 + 70·0.5 = 65, and 50+30
			// gives 50 + 50·0.3 = 65. A term of 100 brings the total to 100, and every later term
			// then adds nothing.
			som += (100 - som) * d / 100;
		}
		
		return String.format("%.2f", som);
		
	}
	
	/**
	 * 
	 * Carica la pubblicità nel banner della pagina
	 * 
	 */
	public void riempiBanner() {
		
		Log.d("Sandro", "start: riempiBanner()");
		
		// Prendo il reference al componente AdView
		AdView adView = (AdView) ma.findViewById(R.id.banner);
		
		// Carico il banner
		AdRequest adRequest = new AdRequest.Builder().build();
		
		adView.loadAd(adRequest);
		
		Log.d("Sandro", "stop: riempiBanner()");
	}
	
	/**
	 * 
	 * Verifica l'apertura di connessioni internet.
	 * <p>
	 * Funzione per sapere se ci troviamo in presenza o
	 * meno di una connessione ad internet.
	 * 
	 * @return true se c'è connessione ad internet, false
	 * se non c'è connessione ad internet.
	 */
	public boolean isConnessioneInternet() {
		Log.d("Sandro", "start: isConnessioneInternet()");
		
		try {
			
			ConnectivityManager cm = (ConnectivityManager) ma.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			// Verifichiamo il 3G
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
				Log.d("Sandro", "isConnessioneInternet - connesso con 3G");
				return true;
			}
			
			// Verifichiamo il WIFI
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
				Log.d("Sandro", "stop: isConnessioneInternet - connesso con WIFI");
				return true;
			}
			
		} catch (Exception e) {
			Log.e("Sandro", e.getMessage());
		}
		
		Log.d("Sandro", "stop: isConnessioneInternet - Nessuna connessione ad Internet");
		return false;
		
	}
	
	/**
	 * 
	 * Crea l'istanza della class 'Controller'.
	 * 
	 * @param ma MainActivity
	 * @return Ritorna l'istanza della class 'Controller'
	 */
	public static Controller setInstance(MainActivity ma) {
		
		// The database is copied from assets before Database is constructed, so that it opens the
		// current file. This only happens on the first call.
		if (instance == null) {
			
			instance = new Controller();
			
			instance.ma = ma;
			
			instance.copiaDatabase();
			
			instance.db = new Database(instance.ma);
			
			instance.save = new Save();
			
		}
		
		// The activity is refreshed on every call, so that views are looked up in the activity
		// that is currently live.
		instance.ma = ma;
		
		return instance;
	}
	
	/**
	 * 
	 * Ritorna l'istanza della class.
	 * 
	 * <p>
	 * ATTENZIONE: Prima di utilizzare getInstance()
	 * utilizzare setInstance(MainActivity ma) almeno una
	 * volta.
	 * 
	 * @return Instanza della Class 'Controller'
	 */
	public static Controller getInstance() {
		// This returns null until setInstance has been called once.
		return instance;
	}
	
	/**
	 * 
	 * Controlla la presenza e la corretteza del database e lo copia.
	 * <br>
	 * Il file del database è contenuto nella directory di default
	 * dei database del programma, il file è descritto come
	 * database 'cic2.db'.
	 * 
	 */
	private void copiaDatabase() {
		
		Log.d("Sandro", "start: copiaDatabase()");
		
		try {
			
			File newDB = ma.getDatabasePath(ICac.DATABASE_NAME);
			
			InputStream in = ma.getAssets().open(ICac.DATABASE_NAME);
			int letti;
			
			// Controllo se esiste il database
			if (newDB.exists()) {
				
				Log.d("Sandro", "Database esistente: cic2.db");
				
				// Verifico la validità del file del database attraverso un controllo
				// sulla lunghezza del file copiato e l'altro in asset
				
				if (in.available() != newDB.length()) { // Se la lunghezza è differente a quella del file copiato
														// Lo cancello
					ma.deleteDatabase(ICac.DATABASE_NAME);
					
					// Controllo se il database esiste ancora (precauzione)
					if (newDB.exists())
						newDB.delete(); // Cancello il file
				}
				else {
					in.close();
					return; // Esco dalla funzione
				}
			}
			
			// Se ho cancellato o non esiste più un file chiamato cic2.db:
			
			File theDir = ma.getDatabasePath(".");
			
			// This creates the databases directory, which may not exist yet on a first run.
			theDir.mkdirs(); // Creo la directory parziale
			
			newDB.createNewFile(); // Creo il file
			
			OutputStream out = new FileOutputStream(newDB);
			
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			// The loop stops at the first read that returns no bytes, and only the bytes actually
			// read are written.
			while ((letti = in.read(buf)) > 0)
				out.write(buf, 0, letti);
			out.close();
			in.close();
			
		} catch (IOException e) {
			Log.e("Sandro", e.getMessage());
		}
		
		Log.d("Sandro", "stop: copiaDatabase()");
		
	}
	
	private double calcolaIMC(double peso, double altezza) {
		
		// Weight in kg divided by height in cm squared, times 10000, gives kg/m². For example, 70
		// kg and 175 cm gives 70 / 30625 · 10000 = 22.86.
		return ((peso / (altezza * altezza)) * 10000);
		
	}
	
}
