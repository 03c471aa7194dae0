/*
 * Robolectric tests of the settings activity. Each test builds the activity with setup(), clicks a
 * button or the box, and checks the status text, the stored default preferences ("spinrate" float,
 * "effect" boolean), the intents it starts and the ad targeting it sets. The assertions show that
 * the defaults are a 0.40 rate with the effect on. The last test listens on loopback port 80 for
 * the request the activity sends when it is destroyed.
 */
package com.galmetia.redplanet3dlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlTargeting;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RedPlanet3DLiveWallpaperActivityTest {

	/**
	 * The same default preferences the activity uses, so tests can seed values before an open or a
	 * click and read back what was stored.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private static RedPlanet3DLiveWallpaperActivity open() {
		return Robolectric.buildActivity(RedPlanet3DLiveWallpaperActivity.class).setup().get();
	}

	private static String shown(RedPlanet3DLiveWallpaperActivity activity) {
		return ((TextView) activity.findViewById(R.id.textview)).getText().toString();
	}

	@Test
	public void openingShowsStoredRateEffectAndAdBar() {
		RedPlanet3DLiveWallpaperActivity activity = open();
		// Shown with two decimals, so the default rate 0.4 appears as 0.40.
		assertEquals("0.40", shown(activity));
		assertTrue(((CheckBox) activity.findViewById(R.id.effectcheckbox)).isChecked());
		View adBar = activity.findViewById(R.id.adwhirl_layout);
		assertTrue(adBar instanceof AdWhirlLayout);
		assertEquals(View.VISIBLE, adBar.getVisibility());
		assertEquals(AdWhirlTargeting.Gender.MALE, AdWhirlTargeting.gender);
		assertEquals("44123", AdWhirlTargeting.postalCode);

		// commit writes synchronously, so the next activity reads 1.5 and shows 1.50.
		prefs.edit().putFloat("spinrate", 1.5f).putBoolean("effect", false).commit();
		activity = open();
		assertEquals("1.50", shown(activity));
		assertFalse(((CheckBox) activity.findViewById(R.id.effectcheckbox)).isChecked());
	}

	@Test
	public void fasterStepsUpToTheMax() {
		RedPlanet3DLiveWallpaperActivity activity = open();
		// One click adds 0.1, so 0.40 becomes 0.50, which is both shown and stored.
		activity.findViewById(R.id.spinfastbutton).performClick();
		assertEquals("Speed :0.50", shown(activity));
		assertEquals(0.5f, prefs.getFloat("spinrate", 0), 1e-6);

		// The activity is still the one opened at 0.40, yet the click starts from the seeded 5, so
		// the rate is read from storage on each click and stays at the maximum.
		prefs.edit().putFloat("spinrate", 5f).commit();
		activity.findViewById(R.id.spinfastbutton).performClick();
		assertEquals("Max :5.00", shown(activity));
		assertEquals(5f, prefs.getFloat("spinrate", 0), 0);
	}

	@Test
	public void slowerStepsDownToTheMin() {
		RedPlanet3DLiveWallpaperActivity activity = open();
		// One click takes off 0.1, so 0.40 becomes 0.30.
		activity.findViewById(R.id.spinslowbutton).performClick();
		assertEquals("Speed :0.30", shown(activity));
		assertEquals(0.3f, prefs.getFloat("spinrate", 0), 1e-6);

		prefs.edit().putFloat("spinrate", 0.1f).commit();
		activity.findViewById(R.id.spinslowbutton).performClick();
		assertEquals("Min :0.10", shown(activity));
		assertEquals(0.1f, prefs.getFloat("spinrate", 0), 0);
	}

	@Test
	public void effectBoxStoresTheChoice() {
		RedPlanet3DLiveWallpaperActivity activity = open();
		View box = activity.findViewById(R.id.effectcheckbox);
		// The box starts checked, so the first click stores false; each getBoolean default is the
		// opposite value, so a missing write fails the test.
		box.performClick();
		assertFalse(prefs.getBoolean("effect", true));
		box.performClick();
		assertTrue(prefs.getBoolean("effect", false));
	}

	@Test
	public void setWallpaperStartsTheChooserForAResult() {
		RedPlanet3DLiveWallpaperActivity activity = open();
		activity.findViewById(R.id.installwidget).performClick();
		// Robolectric records started activities rather than launching them, and the chooser has
		// to be started for a result to show up here.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, started.getAction());
	}

	@Test
	public void instructionsViewTheMarsPage() {
		RedPlanet3DLiveWallpaperActivity activity = open();
		activity.findViewById(R.id.instructions).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://en.wikipedia.org/wiki/Mars", started.getDataString());
	}

	@Test
	public void checksuFindsNoRootWithoutSu() {
		RedPlanet3DLiveWallpaperActivity activity = open();
		activity.checksu();
		assertEquals("No root permission found", activity.checksulocation);
	}

	@Test
	public void closingSendsTheVisitCounter() throws Exception {
		// Listens on loopback port 80 with a backlog of one before the activity exists, so the
		// request sent on teardown has somewhere to land.
		try (ServerSocket server = new ServerSocket(80, 1, InetAddress.getByName("127.0.0.1"))) {
			server.setSoTimeout(20000);
			ActivityController<RedPlanet3DLiveWallpaperActivity> controller =
					Robolectric.buildActivity(RedPlanet3DLiveWallpaperActivity.class).setup();
			// Tearing the activity down is what sends the counter request.
			controller.pause().stop().destroy();
			try (Socket client = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
				String request = in.readLine();
				// Reads and drops header lines up to the blank line that ends them.
				for (String line = request; line != null && !line.isEmpty(); line = in.readLine()) {
				}
				OutputStream out = client.getOutputStream();
				out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				// The request line is the failure message, so a mismatch shows what was actually
				// sent.
				assertTrue(request, request.startsWith("GET /t.php?"));
				assertTrue(request, request.contains("&u=fRedPlanet3DLiveWallpaperVC2SlideMe230911&"));
			}
		}
	}
}
