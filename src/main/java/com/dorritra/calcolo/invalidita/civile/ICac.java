/*
 * Names the database file, its three tables and the fully qualified columns of the balthazard
 * table that Database queries.
 */
package com.dorritra.calcolo.invalidita.civile;

import android.provider.BaseColumns;

public interface ICac extends BaseColumns{

	 
	 static final String DATABASE_NAME = "cic2.db";
	 static final String NOME_TABELLA = "balthazard";
	 static final String NOME_TABELLA_UDITIVO = "uditivo";
	 static final String NOME_TABELLA_VISIVO = "visivo";
	 /**
	  * COLONNE can list constants declared after it because they are compile-time constants, and
	  * its order fixes the cursor indexes that Database reads.
	  */
	 static final String COLONNE[] = {ICac.ID,ICac.DESCRIZIONE,ICac.CODICE,ICac.MIN,ICac.MAX,ICac.FISSO};
	 static final String ID = "balthazard.id";
	 static final String DESCRIZIONE = "balthazard.descrizione";
	 static final String CODICE = "balthazard.codice";
	 static final String MIN = "balthazard.min";
	 static final String MAX = "balthazard.max";
	 static final String FISSO = "balthazard.fisso";
	 
	
	 
}
