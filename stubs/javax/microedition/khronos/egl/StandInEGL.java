/*
 * Stand-in for the device's EGL driver (stubs/), with one configuration: it hands out display,
 * config, context and surface objects, answers eglGetConfigAttrib from the attributes the config
 * was chosen by, makes current, and paces eglSwapBuffers as a 60 Hz display would.
 */
package javax.microedition.khronos.egl;

import com.google.android.gles_jni.EGLContextImpl;

class StandInEGL implements EGL10 {
	private static final long FRAME_MILLIS = 16;

	private final EGLDisplay mDisplay = new EGLDisplay() {};
	private long mContexts;
	private EGLContext mCurrentContext = EGL_NO_CONTEXT;
	private EGLSurface mCurrentSurface = EGL_NO_SURFACE;

	/** The one configuration, keeping the attributes it was chosen by. */
	private static class Config extends EGLConfig {
		final int[] mAttribs;

		Config(int[] attribs) {
			mAttribs = attribs == null ? new int[] { EGL_NONE } : attribs.clone();
		}
	}

	public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
		// Any attribute list gets exactly one configuration built from it, unlike EGL, which
		// returns only matching configurations.
		if (configs != null && config_size > 0) {
			configs[0] = new Config(attrib_list);
		}
		num_config[0] = 1;
		return true;
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
		return eglChooseConfig(display, null, configs, config_size, num_config);
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		int[] attribs = ((Config) config).mAttribs;
		value[0] = 0;
		// Attributes missing from the chosen list read 0 here, not the configuration's real value.
		for (int i = 0; attribs[i] != EGL_NONE; i += 2) {
			if (attribs[i] == attribute) {
				value[0] = attribs[i + 1];
			}
		}
		return true;
	}

	public synchronized EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) {
		return new EGLContextImpl(++mContexts);
	}

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) {
		return new EGLSurface() {};
	}

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
		return new EGLSurface() {};
	}

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) {
		return new EGLSurface() {};
	}

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	public EGLDisplay eglGetDisplay(Object native_display) {
		return mDisplay;
	}

	public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
		if (major_minor != null) {
			major_minor[0] = 1;
			major_minor[1] = 0;
		}
		return true;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		// One current context and surface are shared by all threads, unlike EGL, where each thread
		// has its own.
		mCurrentContext = context;
		mCurrentSurface = draw;
		return true;
	}

	public synchronized EGLContext eglGetCurrentContext() {
		return mCurrentContext;
	}

	public EGLDisplay eglGetCurrentDisplay() {
		return mDisplay;
	}

	public synchronized EGLSurface eglGetCurrentSurface(int readdraw) {
		return mCurrentSurface;
	}

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		try {
			// Sleeps one frame instead of presenting a buffer.
			Thread.sleep(FRAME_MILLIS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) {
		return true;
	}

	public int eglGetError() {
		return EGL_SUCCESS;
	}

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		return false;
	}

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		return false;
	}

	public String eglQueryString(EGLDisplay display, int name) {
		return "";
	}

	public boolean eglReleaseThread() {
		return true;
	}

	public boolean eglWaitGL() {
		return true;
	}

	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}
}
