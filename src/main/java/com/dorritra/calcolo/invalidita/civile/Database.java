/*
 * Reads a prebuilt SQLite database of impairment entries (table balthazard) and of hearing and
 * vision value pairs, and keeps a fixed index of 23 sections that each cover a block of 50 ids.
 * searchUditivo and searchVisivo look up one pair in either order, while getUditivi and getVisivi
 * list the "uno" column. searchInvalido and searchInvalidoIndice filter descriptions word by word.
 * searchInvalido also inserts section headers using the same id blocks as the index built in the
 * constructor, so the two tables of ranges must change together. This helper creates no tables, so
 * the queries depend on the file named by ICac.DATABASE_NAME already holding them.
 */
package com.dorritra.calcolo.invalidita.civile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorritra.calcolo.invalidita.civile.beans.Invalido;
import com.dorritra.calcolo.invalidita.civile.beans.Uditivo;
import com.dorritra.calcolo.invalidita.civile.beans.Visivo;

import java.util.ArrayList;

public class Database extends SQLiteOpenHelper {

	
	// definizione versione schema del database
	private static final int SCHEMA_VERSION = 2;

	/**
	 * Filled once by the constructor. getIndiceDM2009 hands out this same list, so any change a
	 * caller makes is seen by every later caller.
	 */
	private ArrayList<RigaIndice> indiceDM2009; 

	
	public Database(Context context) {
		super(context, ICac.DATABASE_NAME, null, SCHEMA_VERSION);
		// Building the index does not touch the database, so it is ready before any query runs.
		this.generaIndiceDM2009();
	}
	
	
    /**
     * Intentionally empty: no schema is created here, and the tables must already exist in the
     * database file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) { }

	/**
	 * Empty, so raising SCHEMA_VERSION runs no migration.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }


	/**
	 * Binds the arguments as uno,due,due,uno, so ("x","y") and ("y","x") find the same row. When
	 * nothing matches it returns a fresh Uditivo with nothing set, never null.
	 */
	public Uditivo searchUditivo(String uno, String due) {
		
		Log.d("Tizio","start: searchUditivo()");
		
		Uditivo uditivo = new Uditivo();
		 
		SQLiteDatabase db = getReadableDatabase();
		
		// Rows come ordered by id, so the single row read below is the one with the lowest
		// matching id.
		Cursor cursor = db.query(true, ICac.NOME_TABELLA_UDITIVO, new String[] { "id", "uno", "due", "ris" }, 
				" (uno=? AND due=?) OR  (uno=? AND due=?)" , 
				new String[] { uno, due, due, uno }, null, null, "id", null);
		
		// si usa solo la prima riga trovata
		if (cursor.moveToNext()) {
			uditivo.setId( cursor.getInt(0) );
			uditivo.setUno( cursor.getString(1) );
			uditivo.setDue( cursor.getString(2) );
			uditivo.setRis( cursor.getString(3) );	
		}
		cursor.close();
		
		return uditivo;
		
	}
	
	
	
	/**
	 * Returns the distinct "uno" values in id order, or an empty list when the table is empty.
	 */
	public ArrayList<String> getUditivi() {
		
		Log.d("Tizio","start: getUditivi()");
		
		ArrayList<String> elenco = new ArrayList<String>();
		
		Cursor cursor;
		
		SQLiteDatabase db = getReadableDatabase();
		
		cursor = db.query(true, ICac.NOME_TABELLA_UDITIVO, new String[] { "uno" }, 
				null, null, null, null, "id", null);
		
		while (cursor.moveToNext()) {
			elenco.add( cursor.getString(0) );
		}
		cursor.close();
		
		return elenco;
		
	}	

	/**
	 * Same lookup as searchUditivo, but on the vision table, and it also logs the where clause.
	 */
	public Visivo searchVisivo(String uno, String due) {
		
		Log.d("Tizio","start: searchVisivo()");
		
		Visivo visivo = new Visivo();
		 
		SQLiteDatabase db = getReadableDatabase();
		
		String what = " (uno=? AND due=?) OR  (uno=? AND due=?)";
		
		Log.d("Tizio", what);
		
		Cursor cursor = db.query(true, ICac.NOME_TABELLA_VISIVO, new String[] { "id", "uno", "due", "ris" }, 
				what , 
				new String[] { uno, due, due, uno }, null, null, "id", null);
		
		// si usa solo la prima riga trovata
		if (cursor.moveToNext()) {
			visivo.setId( cursor.getInt(0) );
			visivo.setUno( cursor.getString(1) );
			visivo.setDue( cursor.getString(2) );
			visivo.setRis( cursor.getString(3) );	
		}
		cursor.close();
		
		return visivo;
		
	}
	
	
	
	/**
	 * Distinct "uno" values of the vision table in id order, or an empty list when the table is
	 * empty.
	 */
	public ArrayList<String> getVisivi() {
		
		Log.d("Tizio","start: getVisivi()");
		
		ArrayList<String> elenco = new ArrayList<String>();
		
		Cursor cursor;
		
		SQLiteDatabase db = getReadableDatabase();
		
		cursor = db.query(true, ICac.NOME_TABELLA_VISIVO, new String[] { "uno" }, 
				null, null, null, null, "id", null);
		
		while (cursor.moveToNext()) {
			elenco.add( cursor.getString(0) );
		}
		cursor.close();
		
		return elenco;
		
	}
	
	/**
	 * Keeps only rows whose id lies between r.getMin() and r.getMax(), both included, and whose
	 * description contains every space-separated word, ignoring case. Unlike searchInvalido, it
	 * adds no section headers and does not match on the code column. For example, "arto dx" with r
	 * from 251 to 300 builds " 1=1 AND LOWER(descrizione) LIKE LOWER('%arto%') AND ... LIKE
	 * LOWER('%dx%') AND balthazard.id >= 251 AND balthazard.id <= 300".
	 */
	public ArrayList<Invalido> searchInvalidoIndice(String cosa, RigaIndice r) {
		
		Log.d("Tizio","start: searchInvalidoIndice()");
		
		System.out.println(r);
		
		// The words are pasted into quoted SQL literals, so doubling each single quote keeps a
		// word like "dell'arto" from closing the literal early.
		cosa = cosa.replace("'", "''");
		
		SQLiteDatabase db = getReadableDatabase();

		ArrayList<Invalido> elenco = new ArrayList<Invalido>();
		
		// Splitting on a single space means two spaces in a row yield an empty word, and its LIKE
		// '%%' then matches every non-null description.
		String[] cosaV = cosa.split(" ");
		
		// The always-true seed lets every word clause start with AND, including the first one.
		String where = " 1=1 ";
		for(int i=0;i<cosaV.length;i++){
			where+= " AND LOWER("+ ICac.DESCRIZIONE +") LIKE LOWER('%"+ cosaV[i] +"%') ";
		}
		
		where += "  AND "+ ICac.ID +" >= "+r.getMin()+" AND "+ ICac.ID +" <= "+r.getMax();
		
		Log.d("Tizio", where);
		
		// The cursor columns follow the order of ICac.COLONNE, so the indexes 0 to 5 read below
		// depend on that order.
		Cursor cursor = db.query(true, ICac.NOME_TABELLA, 
				ICac.COLONNE , 
				where , 
				null, null, null, ICac.ID, null);
		
		while (cursor.moveToNext()) {
			
			Invalido invalido = new Invalido();
			
			invalido.setId( cursor.getInt(0) );
			invalido.setDescrizione( cursor.getString(1) );
			invalido.setCodice( cursor.getString(2) );
			invalido.setMin( cursor.getString(3) );
			invalido.setMax( cursor.getString(4) );
			invalido.setFisso( cursor.getString(5) );
			
			elenco.add(invalido);
			
		}
		
		cursor.close();
		
		return elenco;
	}
	

	/**
	 * Each word must appear in the description, ignoring case, or in the code. The result
	 * interleaves section header entries with the matching rows.
	 */
	public ArrayList<Invalido> searchInvalido(String cosa) {
		
		Log.d("Tizio","start: searchInvalido()");
		
		cosa = cosa.replace("'", "''");
		
		SQLiteDatabase db = getReadableDatabase();

		ArrayList<Invalido> elenco = new ArrayList<Invalido>();
		
		String[] cosaV = cosa.split(" ");
		
		String where = " 1=1 ";
		for(int i=0;i<cosaV.length;i++){
			where+= " AND (LOWER("+ ICac.DESCRIZIONE +") LIKE LOWER('%"+ cosaV[i] +"%') OR "+ ICac.CODICE +" LIKE '%"+ cosaV[i]  +"%')";
		}
		
		Cursor cursor = db.query(true, ICac.NOME_TABELLA, 
				ICac.COLONNE , 
				where , 
				null, null, null, ICac.ID, null);

		// indicano se l'intestazione della sezione e' gia' stata inserita
		boolean cardiocircolatorio = false;
		boolean respiratorio = false;
		boolean digerente = false;
		boolean urinario = false;
		boolean endocrino = false;
		boolean artoInferiore = false;
		boolean artoSuperiore = false;
		boolean rachide = false;
		boolean nervosoCentrale = false;
		boolean nervosoPeriferico = false;
		boolean psichico = false;
		boolean uditivo = false;
		boolean vestibolare = false;
		boolean visivo = false;
		boolean olfattorio = false;
		boolean fisiognomico = false;
		boolean fonatorio = false;
		boolean stomatognatico = false;
		boolean riproduttivo = false;
		boolean congenita = false;
		boolean immunitaria = false;
		boolean neoplastica = false;
		boolean sistemica = false;
		
		// The finally block closes the cursor and the database even when reading a row throws.
		try{
		
			
			// Rows arrive sorted by id, so the rows of each section come together, and a header is
			// added just before the first one. For example, ids 52, 60 and 255 give RESPIRATORIO,
			// 52, 60, ARTO INFERIORE, 255. Ids outside 1 to 1150 get no header.
			while (cursor.moveToNext()) {
					
				int id= cursor.getInt(0); 
						
				// Once a section's flag is set, later ids in its range fail every branch, because
				// the ranges do not overlap, so each header appears at most once.
				if( cardiocircolatorio==false && id>=1 && id<=50){
					elenco.add( new Invalido("APPARATO CARDIOCIRCOLATORIO") );
					cardiocircolatorio = true;
				}else if( respiratorio==false && id>=51 && id<=100){
					elenco.add( new Invalido("APPARATO RESPIRATORIO") );
					respiratorio = true;
				}else if( digerente==false && id>=101 && id<=150){
					elenco.add( new Invalido("APPARATO DIGERENTE") );
					digerente = true;
				}else if( urinario==false && id>=151 && id<=200){
					elenco.add( new Invalido("APPARATO URINARIO") );
					urinario = true;
				}else if( endocrino==false && id>=201 && id<=250){
					elenco.add( new Invalido("APPARATO ENDOCRINO") );
					endocrino = true;
				}else if( artoInferiore==false && id>=251 && id<=300){
					elenco.add( new Invalido("APPARATO LOCOMOTORE - ARTO INFERIORE") );
					artoInferiore = true;
				}else if( artoSuperiore==false && id>=301 && id<=350){
					elenco.add( new Invalido("APPARATO LOCOMOTORE - ARTO SUPERIORE") );
					artoSuperiore = true;
				}else if( rachide==false && id>=351 && id<=400){
					elenco.add( new Invalido("APPARATO LOCOMOTORE - RACHIDE") );
					rachide = true;
				}else if( nervosoCentrale==false && id>=401 && id<=450){
					elenco.add( new Invalido("SISTEMA NERVOSO CENTRALE") );
					nervosoCentrale = true;
				}else if( nervosoPeriferico==false && id>=451 && id<=500){
					elenco.add( new Invalido("SISTEMA NERVOSO PERIFERICO") );
					nervosoPeriferico = true;
				}else if( psichico==false && id>=501 && id<=550){
					elenco.add( new Invalido("APPARATO PSICHICO") );
					psichico = true;
				}else if( uditivo==false && id>=551 && id<=600){
					elenco.add( new Invalido("APPARATO UDITIVO") );
					uditivo = true;
				}else if( vestibolare==false && id>=601 && id<=650){
					elenco.add( new Invalido("APPARATO VESTIBOLARE") );
					vestibolare = true;
				}else if( visivo==false && id>=651 && id<=700){
					elenco.add( new Invalido("APPARATO VISIVO") );
					visivo = true;
				}else if( olfattorio==false && id>=701 && id<=750){
					elenco.add( new Invalido("APPARATO OLFATTORIO") );
					olfattorio = true;
				}else if( fisiognomico==false && id>=751 && id<=800){
					elenco.add( new Invalido("APPARATO FISIOGNOMICO") );
					fisiognomico = true;
				}else if( fonatorio==false && id>=801 && id<=850){
					elenco.add( new Invalido("APPARATO FONATORIO") );
					fonatorio = true;
				}else if( stomatognatico==false && id>=851 && id<=900){
					elenco.add( new Invalido("APPARATO STOMATOGNATICO") );
					stomatognatico = true;
				}else if( riproduttivo==false && id>=901 && id<=950){
					elenco.add( new Invalido("APPARATO RIPRODUTTIVO") );
					riproduttivo = true;
				}else if( congenita==false && id>=951 && id<=1000){
					elenco.add( new Invalido("PATOLOGIA CONGENITA O MALFORMATIVA") );
					congenita = true;
				}else if( immunitaria==false && id>=1001 && id<=1050){
					elenco.add( new Invalido("PATOLOGIA IMMUNITARIA") );
					immunitaria = true;
				}else if( neoplastica==false && id>=1051 && id<=1100){
					elenco.add( new Invalido("PATOLOGIA NEOPLASTICA") );
					neoplastica = true;
				}else if( sistemica==false && id>=1101 && id<=1150){
					elenco.add( new Invalido("PATOLOGIA SISTEMICA") );
					sistemica = true;
				}
				
				// The row itself is always added, after the header when one was just inserted.
				Invalido invalido = new Invalido();
				
				invalido.setId( cursor.getInt(0) );
				invalido.setDescrizione( cursor.getString(1) );
				invalido.setCodice( cursor.getString(2) );
				invalido.setMin( cursor.getString(3) );
				invalido.setMax( cursor.getString(4) );
				invalido.setFisso( cursor.getString(5) );
				
				elenco.add(invalido);
				
			}
		
		}finally{
			cursor.close();
			db.close();
		}
		
		Log.d("Tizio","stop: searchInvalido()");
		return elenco;
		
	}
	
	/**
	 * Each entry holds a label, a "#rrggbb" color that IndiceAdapter parses, and an inclusive id
	 * range. The ranges repeat the hardcoded chain in searchInvalido.
	 */
	private void generaIndiceDM2009(){
		this.indiceDM2009 = new ArrayList<RigaIndice>();
		this.indiceDM2009.add( new RigaIndice("APPARATO CARDIOCIRCOLATORIO","#fdeada",1,50) );
		this.indiceDM2009.add( new RigaIndice("APPARATO RESPIRATORIO","#e6e0ed",51,100) );
		this.indiceDM2009.add( new RigaIndice("APPARATO DIGERENTE","#ccecff",101,150) );
		this.indiceDM2009.add( new RigaIndice("APPARATO URINARIO","#ebf1de",151,200) );
		this.indiceDM2009.add( new RigaIndice("APPARATO ENDOCRINO","#f2dcdb",201,250) );
		this.indiceDM2009.add( new RigaIndice("APPARATO LOCOMOTORE - ARTO INFERIORE","#fdd6b4",251,300) );
		this.indiceDM2009.add( new RigaIndice("APPARATO LOCOMOTORE - ARTO SUPERIORE","#e6e0ed",301,350) );
		this.indiceDM2009.add( new RigaIndice("APPARATO LOCOMOTORE - RACHIDE","#fdeada",351,400) );
		this.indiceDM2009.add( new RigaIndice("SISTEMA NERVOSO CENTRALE","#ccc1db",401,450) );
		this.indiceDM2009.add( new RigaIndice("SISTEMA NERVOSO PERIFERICO","#e6b9b8",451,500) );
		this.indiceDM2009.add( new RigaIndice("APPARATO PSICHICO","#b7dee8",501,550) );
		this.indiceDM2009.add( new RigaIndice("APPARATO UDITIVO","#d8e4bd",551,600) );
		this.indiceDM2009.add( new RigaIndice("APPARATO VESTIBOLARE","#fdeada",601,650) );
		this.indiceDM2009.add( new RigaIndice("APPARATO VISIVO","#e6e0ed",651,700) );
		this.indiceDM2009.add( new RigaIndice("APPARATO OLFATTORIO","#ccecff",701,750) );
		this.indiceDM2009.add( new RigaIndice("APPARATO FISIOGNOMICO","#e6b9b8",751,800) );
		this.indiceDM2009.add( new RigaIndice("APPARATO FONATORIO","#ebf1de",801,850) );
		this.indiceDM2009.add( new RigaIndice("APPARATO STOMATOGNATICO","#f2dcdb",851,900) );
		this.indiceDM2009.add( new RigaIndice("APPARATO RIPRODUTTIVO","#fdd6b4",901,950) );
		this.indiceDM2009.add( new RigaIndice("PATOLOGIA CONGENITA O MALFORMATIVA","#ccc1db",951,1000) );
		this.indiceDM2009.add( new RigaIndice("PATOLOGIA IMMUNITARIA","#b7dee8",1001,1050) );
		this.indiceDM2009.add( new RigaIndice("PATOLOGIA NEOPLASTICA","#d8e4bd",1051,1100) );
		this.indiceDM2009.add( new RigaIndice("PATOLOGIA SISTEMICA","#e6b9b8",1101,1150) );
	}
	
	/**
	 * Returns the shared list itself rather than a copy.
	 */
	public ArrayList<RigaIndice> getIndiceDM2009(){
		return this.indiceDM2009;
	}
	
}
