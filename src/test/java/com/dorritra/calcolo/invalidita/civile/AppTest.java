/*
 * Checks the app as a whole, each test on a freshly started MainActivity from ProvaApp. It covers
 * the first screen, drawer navigation to each of the nine screens with its title and banner, and
 * the about text. It also covers the start-up rule that copies the database again only when the
 * file size differs, and Controller.isConnessioneInternet over mobile and Wi-Fi. Screens are
 * reached by drawer position, so the tests rely on the schermate array following the same order as
 * the switch in faiGraficaDrawer.
 */
package com.dorritra.calcolo.invalidita.civile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AppTest extends ProvaApp {

	@Test
	public void avvioMostraBalthazard() {
		assertEquals("Balthazard", ma.getTitle().toString());
		// A fresh start shows the Balthazard layout with an empty expression, where the sum reads
		// "0" and the result "0.00".
		assertEquals(R.layout.balthazard, ma.getContentView());
		assertEquals("7", testo(R.id.b7));
		assertEquals("0", testo(R.id.textSomma));
		assertEquals("0.00", testo(R.id.textRisultato));
	}

	@Test
	public void cassettoApreOgniSchermataConIlBanner() {
		// Both arrays are indexed by drawer position, from 0 for Balthazard up to 8 for About.
		int[] layout = { R.layout.balthazard, R.layout.gabrielli, R.layout.uditivo, R.layout.visivo, R.layout.imc,
				R.layout.tabella_cic, R.layout.indici_tabella, R.layout.vacazioni, R.layout.about };
		int[] titolo = { R.string.title_balthazard, R.string.title_gabrielli, R.string.title_uditivo, R.string.title_visivo,
				R.string.title_imc, R.string.title_tabledm2009, R.string.title_indicedm2009, R.string.title_vacazioni,
				R.string.title_about };
		// Nine entries, one for each case of the drawer's switch.
		assertEquals(9, ((ListView) ma.findViewById(R.id.drawer)).getAdapter().getCount());
		// From the last screen back to the first, so that each tap changes the screen
		for (int i = 8; i >= 0; i--) {
			apri(i);
			assertEquals(layout[i], ma.getContentView());
			assertEquals(ma.getString(titolo[i]), ma.getTitle().toString());
			// The banner view must exist on every layout the drawer can open.
			assertNotNull(ma.findViewById(R.id.banner));
		}
	}

	@Test
	public void aboutMostraNomeEVersione() {
		apri(8);
		assertEquals(ma.getString(R.string.title_about), ma.getTitle().toString());
		ArrayList<View> trovate = new ArrayList<View>();
		// The about screen must show exactly one view whose text is the app name, a newline,
		// "Versione " and the build's version name.
		String nomeEVersione = ma.getString(R.string.app_name) + "\nVersione " + BuildConfig.VERSION_NAME;
		ma.getWindow().getDecorView().findViewsWithText(trovate, nomeEVersione, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, trovate.size());
	}

	@Test
	public void avvioCopiaDiNuovoIlDatabaseSoloSeLaMisuraCambia() throws Exception {
		File db = ma.getDatabasePath(ICac.DATABASE_NAME);
		// The file left on the device by the first start is taken as the asset's bytes, and the
		// re-copy below is compared with them.
		byte[] asset = Files.readAllBytes(db.toPath());

		// Same size, other bytes: the copy on the device is kept
		byte[] stessaMisura = new byte[asset.length];
		Files.write(db.toPath(), stessaMisura);
		// avvia clears the Controller and builds a new activity, so the start-up copy check runs
		// again on the altered file.
		avvia();
		assertTrue(Arrays.equals(stessaMisura, Files.readAllBytes(db.toPath())));

		// Another size: the asset is copied again, and the tables answer
		Files.write(db.toPath(), new byte[] { 1, 2, 3 });
		avvia();
		assertTrue(Arrays.equals(asset, Files.readAllBytes(db.toPath())));
		// Opening the hearing screen and reading "0%" shows that the copied file still serves its
		// tables.
		apri(2);
		assertEquals("0%", testo(R.id.textRisultato));
	}

	@Test
	public void connessioneConMobileOWifi() {
		ShadowConnectivityManager rete = shadowOf((ConnectivityManager) ma.getSystemService(Context.CONNECTIVITY_SERVICE));
		Controller controller = Controller.getInstance();

		rete.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, rete(ConnectivityManager.TYPE_MOBILE, false));
		rete.setNetworkInfo(ConnectivityManager.TYPE_WIFI, rete(ConnectivityManager.TYPE_WIFI, false));
		// With both networks disconnected there is no connection; the next steps show that either
		// one connected is enough.
		assertFalse(controller.isConnessioneInternet());

		rete.setNetworkInfo(ConnectivityManager.TYPE_WIFI, rete(ConnectivityManager.TYPE_WIFI, true));
		assertTrue(controller.isConnessioneInternet());

		rete.setNetworkInfo(ConnectivityManager.TYPE_WIFI, rete(ConnectivityManager.TYPE_WIFI, false));
		rete.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, rete(ConnectivityManager.TYPE_MOBILE, true));
		assertTrue(controller.isConnessioneInternet());

		// A device with no mobile radio, on Wi-Fi
		rete.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		rete.setNetworkInfo(ConnectivityManager.TYPE_WIFI, rete(ConnectivityManager.TYPE_WIFI, true));
		assertTrue(controller.isConnessioneInternet());
	}

	/**
	 * Builds an available NetworkInfo of the given type, with both its state and its detailed
	 * state CONNECTED or DISCONNECTED as connessa says.
	 */
	private static NetworkInfo rete(int tipo, boolean connessa) {
		return ShadowNetworkInfo.newInstance(connessa ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				tipo, 0, true, connessa ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}
}
