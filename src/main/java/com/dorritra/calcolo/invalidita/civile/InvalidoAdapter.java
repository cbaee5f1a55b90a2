/*
 * Renders Invalido entries, including the section headers that Database.searchInvalido inserts, as
 * rows of the tabella_cic_in layout. The description and the code, min, max and fisso values are
 * all drawn as HTML, and an id of 0 switches a row to header styling.
 */
package com.dorritra.calcolo.invalidita.civile;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorritra.calcolo.invalidita.civile.beans.Invalido;

import java.util.ArrayList;

public class InvalidoAdapter extends ArrayAdapter<Invalido>{

	public InvalidoAdapter(Context context, int textViewResourceId, ArrayList<Invalido> items) {
		super(context, textViewResourceId, items);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// Inflates the layout only when no recycled view is offered, so a view reaching the branch
		// below may still carry the styling of a different kind of row.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.tabella_cic_in, null);
		}

		Invalido p = getItem(position);

		TextView v_descrizione =  (TextView) v.findViewById(R.id.tdescrizione);
		v_descrizione.setText( Html.fromHtml(  p.getDescrizione()  )  );
		
		// id 0 indica una riga di intestazione della sezione
		TableRow tr = (TableRow) v.findViewById(R.id.tableRow1); 
		// A header hides tableRow1 and shows the description bold and centered. The else branch
		// must undo both changes, or a recycled header view would leave a normal row hidden and
		// centered.
		if(p.getId()==0){
			tr.setVisibility(View.GONE);
			v_descrizione.setText( Html.fromHtml( "<strong>" + p.getDescrizione() + "</strong>" )  );
			v_descrizione.setGravity(Gravity.CENTER);
		}else{
			tr.setVisibility(View.VISIBLE);
			v_descrizione.setGravity(Gravity.LEFT);
		}

		// The code, min, max and fisso fields are filled for headers as well, even though their
		// row may be hidden.
		TextView v_codice = (TextView) v.findViewById(R.id.tcodice);
		v_codice.setText( Html.fromHtml( p.getCodice() ) );

		TextView v_min = (TextView) v.findViewById(R.id.tmin);
		v_min.setText( Html.fromHtml( p.getMin() ) );

		TextView v_max = (TextView) v.findViewById(R.id.tmax);
		v_max.setText( Html.fromHtml( p.getMax() ) );

		TextView v_fisso = (TextView) v.findViewById(R.id.tfisso);
		v_fisso.setText( Html.fromHtml( p.getFisso() ) );

		return v;

	}

	
}
