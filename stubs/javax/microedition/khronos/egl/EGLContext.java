/*
 * Stand-in for the device's EGL (stubs/): Robolectric has no GPU, so getEGL() hands out
 * StandInEGL, a driver with one configuration, in place of the native EGLImpl.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = new StandInEGL();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
