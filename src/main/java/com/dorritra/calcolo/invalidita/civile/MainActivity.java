package com.dorritra.calcolo.invalidita.civile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SlidingDrawer;

public class MainActivity extends Activity {

	// Id del layout visualizzato, 0 finché non ne è stato impostato uno
	private int contentView = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Controller.setInstance(this).FaiGraficaBalthazard();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		contentView = layoutResID;
	}

	public int getContentView() {
		return contentView;
	}

	/**
	 * 
	 * Riempie il cassetto di navigazione del layout appena impostato:
	 * una voce per schermata, il tocco apre la schermata attraverso il Controller.
	 * 
	 */
	public void faiGraficaDrawer() {
		
		final SlidingDrawer cassetto = (SlidingDrawer) findViewById(R.id.cassetto);
		ListView drawer = (ListView) findViewById(R.id.drawer);
		
		drawer.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.schermate)));
		drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				cassetto.close();
				Controller controller = Controller.getInstance();
				// Le voci seguono l'ordine dell'array schermate
				switch (arg2) {
				case 0: controller.FaiGraficaBalthazard(); break;
				case 1: controller.FaiGraficaGabrielli(); break;
				case 2: controller.FaiGraficaUditivo(); break;
				case 3: controller.FaiGraficaVisivo(); break;
				case 4: controller.FaiGraficaIMC(); break;
				case 5: controller.FaiGraficaTabellaDM2009(); break;
				case 6: controller.FaiGraficaIndiciDM2009(); break;
				case 7: controller.FaiGraficaVacazioni(); break;
				case 8: controller.FaiGraficaAbout(); break;
				}
			}
		});
	}
}
