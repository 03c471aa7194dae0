/*
 * Robolectric tests that run the engines of two wallpaper services on a real GLThread against
 * StandInEGL, whose eglSwapBuffers paces each frame at about 16 ms. Each test starts an engine as
 * a wallpaper host would and polls engine fields from the test thread until enough frames are
 * drawn. It then hides the engine before inspecting it, so no frame changes the scene in the
 * middle of a check. Frame counts read back after each run turn the per-frame motion into exact
 * expected positions and angles.
 */
package com.galmetia.redplanet3dlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import java.util.function.BooleanSupplier;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

import min3d.Shared;
import min3d.core.Object3dContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperEnginesTest {

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Starts the service's engine as the wallpaper host does: surface created, sized and shown. */
	@SuppressWarnings("unchecked")
	private static <E extends GLWallpaperService.GLEngine> E start(Class<? extends GLWallpaperService> service) {
		// The engine's constructor has already started its GL thread, which idles until the
		// surface callbacks below arrive.
		E engine = (E) Robolectric.setupService(service).onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGB_565, 480, 800);
		engine.onVisibilityChanged(true);
		return engine;
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(5);
		}
	}

	/** Shows the engine until it has drawn once more, then hides it, which waits for the GL thread. */
	private static void drawAndHide(GLWallpaperService.GLEngine engine, BooleanSupplier drawn) throws InterruptedException {
		engine.onVisibilityChanged(true);
		waitFor(drawn);
		// Hiding returns only once the GL thread waits, so the fields read afterwards are stable.
		engine.onVisibilityChanged(false);
	}

	@Test
	public void engineDrawsWhileShownAndEndsOnDestroy() throws Exception {
		RedPlanet3DWallpaperService.MyEngine engine = start(RedPlanet3DWallpaperService.class);
		Thread glThread = engine.mGLThread;
		try {
			waitFor(() -> engine._count > 2);
			assertEquals(31, engine.scene.numChildren());

			engine.onVisibilityChanged(false);
			assertEquals(Thread.State.WAITING, glThread.getState());
			int hidden = engine._count;
			engine.onVisibilityChanged(true);
			waitFor(() -> engine._count > hidden);

			engine.renderContinuously(false);
			int pending = engine._count;
			waitFor(() -> glThread.getState() == Thread.State.WAITING);
			int idle = engine._count;
			// A frame already under way when the mode changed may still finish, so at most one
			// frame follows pending.
			assertTrue(idle <= pending + 1);
			engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGB_565, 800, 480);
			waitFor(() -> engine._count > idle);
			waitFor(() -> glThread.getState() == Thread.State.WAITING);
			// The resize sets mSizeChanged, which gets exactly one frame before the loop waits
			// again.
			assertEquals(idle + 1, engine._count);
		} finally {
			engine.onDestroy();
		}
		assertFalse(glThread.isAlive());
	}

	@Test
	public void newSurfaceRebuildsTheSceneAfterTheOldIsReleased() throws Exception {
		RedPlanet3DWallpaperService.MyEngine engine = start(RedPlanet3DWallpaperService.class);
		try {
			waitFor(() -> engine._count > 0);
			Object3dContainer planet = engine._planet;
			engine.onSurfaceDestroyed(engine.getSurfaceHolder());
			// StandInEGL keeps one current context for all threads, so the test thread sees the
			// release done on the GL thread.
			assertSame(EGL10.EGL_NO_CONTEXT, ((EGL10) EGLContext.getEGL()).eglGetCurrentContext());

			engine.onSurfaceCreated(engine.getSurfaceHolder());
			// A new holder makes the loop rebuild EGL and call onSurfaceCreated, which builds the
			// scene again with a new planet object.
			waitFor(() -> engine._planet != planet && engine._count > 0);
			assertNotSame(EGL10.EGL_NO_CONTEXT, ((EGL10) EGLContext.getEGL()).eglGetCurrentContext());
		} finally {
			engine.onDestroy();
		}
	}

	@Test
	public void redPlanetTurnsBySpinRateAndSpheresDriftWhileEffectIsOn() throws Exception {
		prefs.edit().putFloat("spinrate", 1f).commit();
		RedPlanet3DWallpaperService.MyEngine engine = start(RedPlanet3DWallpaperService.class);
		try {
			waitFor(() -> engine._count > 0);
			engine.onVisibilityChanged(false);
			// With the rate at 1 each frame adds 1 to the angle, so the angle equals the frame
			// count.
			assertEquals(engine._count, engine._planet.rotation().y, 0);
			assertEquals("jupiter", engine._planet.textures().get(0).textureId);
			assertTrue(Shared.textureManager().contains("jupiter"));

			// One faster click raises the stored rate from 1 to 1.1, which the later frames use.
			Robolectric.buildActivity(RedPlanet3DLiveWallpaperActivity.class).setup().get()
					.findViewById(R.id.spinfastbutton).performClick();
			Object3dContainer past = engine.myredspheres[0];
			Object3dContainer far = engine.myredspheres[1];
			// At -0.01 the next frame sends this sphere back to -40, after which it moves 0.05 per
			// frame like the far one, so after k frames it is at -40 + 0.05(k - 1).
			past.position().z = -0.01f;
			far.position().z = -30;
			float turned = engine._planet.rotation().y;
			int frames = engine._count;
			drawAndHide(engine, () -> engine._count > frames);
			int k = engine._count - frames;
			// For example, k = 3 frames turn the planet by 3.3 and move the far sphere from -30 to
			// -29.85.
			assertEquals(turned + 1.1f * k, engine._planet.rotation().y, 1e-3 * k);
			assertEquals(-30 + 0.05f * k, far.position().z, 1e-3 * k);
			assertEquals(-40 + 0.05f * (k - 1), past.position().z, 1e-3 * k);

			prefs.edit().putBoolean("effect", false).commit();
			int before = engine._count;
			drawAndHide(engine, () -> engine._count > before);
			assertEquals(-30 + 0.05f * k, far.position().z, 1e-3 * k);
		} finally {
			engine.onDestroy();
		}
	}

	@Test
	public void bubblesFlyAtTheCameraAndSometimesFlashRed() throws Exception {
		MyWallpaperService.MyEngine engine = start(MyWallpaperService.class);
		try {
			waitFor(() -> engine.myredspheres != null && engine.myredspheres[19] != null);
			engine.onVisibilityChanged(false);
			assertEquals(24, engine.scene.numChildren());
			assertTrue(Shared.textureManager().contains("wood"));

			Object3dContainer[] bubbles = engine.myredspheres;
			bubbles[0].position().z = 9.9f;
			for (int i = 1; i < 20; i++) {
				bubbles[i].position().z = -30 - i;
			}
			drawAndHide(engine, () -> bubbles[1].position().z > -30.9f);
			// k is recovered from sphere 1, which starts at -31 and moves 0.15 per frame, so at
			// -30.55, k = 3.
			int k = Math.round((bubbles[1].position().z + 31) / 0.15f);
			assertTrue(k >= 1);
			for (int i = 1; i < 20; i++) {
				assertEquals(-30 - i + 0.15f * k, bubbles[i].position().z, 1e-3 * k);
			}
			// Sphere 0 starts at 9.9, so its first frame resets it to -40 before it moves like the
			// rest.
			assertEquals(-40 + 0.15f * (k - 1), bubbles[0].position().z, 1e-3 * k);

			boolean flashed = false;
			// The red flash does not come every frame, so up to 200 single-frame rounds are tried,
			// and each bubble must hold exactly one texture throughout.
			for (int tries = 0; tries < 200 && !flashed; tries++) {
				float z = bubbles[1].position().z;
				drawAndHide(engine, () -> bubbles[1].position().z != z);
				for (Object3dContainer bubble : bubbles) {
					assertEquals(1, bubble.textures().size());
					flashed |= "red".equals(bubble.textures().get(0).textureId);
				}
			}
			assertTrue(flashed);
		} finally {
			engine.onDestroy();
		}
	}
}
