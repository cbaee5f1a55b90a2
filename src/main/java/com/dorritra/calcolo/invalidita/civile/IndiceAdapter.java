/*
 * Shows each index row as a single-line list item, with the section label drawn over its own
 * background color.
 */
package com.dorritra.calcolo.invalidita.civile;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class IndiceAdapter extends ArrayAdapter<RigaIndice> {

	
	public IndiceAdapter(Context context, int textViewResourceId, ArrayList<RigaIndice> items){
		super(context, textViewResourceId, items);
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		
		View v = convertView;

		// Reuses the recycled view when there is one. The platform simple_list_item_1 layout has a
		// TextView as its root, which is what makes the cast to TextView below work.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(android.R.layout.simple_list_item_1   , null);
		}
		
		RigaIndice riga = getItem(position);
		
		TextView linea = (TextView)v;
		
		linea.setText( riga.getDescrizione() );
		// Color.parseColor accepts the "#rrggbb" strings from the index and throws
		// IllegalArgumentException on any string it cannot parse.
		linea.setBackgroundColor(Color.parseColor(riga.getColore()));
		
		return v;
		
	}
	
	
}
