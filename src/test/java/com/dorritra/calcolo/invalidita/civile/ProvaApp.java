package com.dorritra.calcolo.invalidita.civile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests: each one starts the app anew, as the host does, and works it through
 * the drawer, the keypad and the spinners.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProvaApp {

	protected MainActivity ma;

	@Before
	public void avvia() throws Exception {
		// The Controller is a singleton that outlives a test in the same JVM
		Field instance = Controller.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ma = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Opens the drawer and taps its entry at the given position. */
	protected void apri(int voce) {
		((SlidingDrawer) ma.findViewById(R.id.cassetto)).open();
		ListView drawer = (ListView) ma.findViewById(R.id.drawer);
		drawer.performItemClick(null, voce, voce);
		idle();
	}

	protected void scegli(int spinner, int posizione) {
		((Spinner) ma.findViewById(spinner)).setSelection(posizione);
		idle();
	}

	protected String testo(int id) {
		return ((TextView) ma.findViewById(id)).getText().toString();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
