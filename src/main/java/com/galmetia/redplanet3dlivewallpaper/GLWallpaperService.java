/*
 * Runs each wallpaper engine's OpenGL ES drawing on a thread of its own. GLEngine passes the
 * host's surface, size, visibility and destroy callbacks to a GLThread, which alone holds the EGL
 * objects and calls the renderer. setRenderer must run before any of those callbacks, since each
 * one goes through the thread that setRenderer creates. The thread's shared flags are guarded by
 * its monitor: callbacks set them and notify, and the loop waits until it has a holder, a non-zero
 * width, visibility and, in when-dirty mode, a pending frame.
 */
package com.galmetia.redplanet3dlivewallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Wallpaper service whose engines draw with OpenGL ES: each engine runs its renderer on a GL
 * thread of its own, on an EGL surface made from the engine's SurfaceHolder.
 */
public abstract class GLWallpaperService extends WallpaperService {

	/**
	 * Hands the surface and visibility to the GL thread; the renderer is set once, from the
	 * subclass's constructor.
	 */
	public class GLEngine extends Engine {
		GLThread mGLThread;
		private EGLConfigChooser mEGLConfigChooser;
		private EGLContextFactory mEGLContextFactory;
		private EGLWindowSurfaceFactory mEGLWindowSurfaceFactory;
		private GLWrapper mGLWrapper;

		/**
		 * Each of these setters counts only if it is called before setRenderer, which copies the
		 * current choices into the GLThread's final fields.
		 */
		public void setEGLConfigChooser(EGLConfigChooser configChooser) {
			mEGLConfigChooser = configChooser;
		}

		public void setEGLContextFactory(EGLContextFactory factory) {
			mEGLContextFactory = factory;
		}

		public void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory factory) {
			mEGLWindowSurfaceFactory = factory;
		}

		public void setGLWrapper(GLWrapper glWrapper) {
			mGLWrapper = glWrapper;
		}

		/**
		 * Fills each unset strategy with its default and starts the thread at once; the thread
		 * idles until surfaceCreated supplies a holder.
		 */
		public void setRenderer(GLSurfaceView.Renderer renderer) {
			if (mEGLConfigChooser == null) {
				mEGLConfigChooser = new SimpleEGLConfigChooser();
			}
			if (mEGLContextFactory == null) {
				mEGLContextFactory = new DefaultContextFactory();
			}
			if (mEGLWindowSurfaceFactory == null) {
				mEGLWindowSurfaceFactory = new DefaultWindowSurfaceFactory();
			}
			mGLThread = new GLThread(renderer, mEGLConfigChooser, mEGLContextFactory,
					mEGLWindowSurfaceFactory, mGLWrapper);
			mGLThread.start();
		}

		/** GLSurfaceView.RENDERMODE_CONTINUOUSLY or GLSurfaceView.RENDERMODE_WHEN_DIRTY. */
		public void setRenderMode(int renderMode) {
			mGLThread.setRenderMode(renderMode);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mGLThread.setVisible(visible);
			super.onVisibilityChanged(visible);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			mGLThread.surfaceCreated(holder);
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			mGLThread.surfaceChanged(width, height);
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// Returns only after the GL thread has released its EGL surface, context and display
			// for this holder.
			mGLThread.surfaceDestroyed();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// requestExitAndWait joins the thread, so when this returns the thread has released
			// EGL and ended, unless the caller is interrupted while joining.
			mGLThread.requestExitAndWait();
		}
	}

	/** Chooses a 16-bit colour configuration with a 16-bit depth buffer. */
	static class SimpleEGLConfigChooser implements EGLConfigChooser {
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			int[] configSpec = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6,
					EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
			EGLConfig[] configs = new EGLConfig[1];
			// With no matching configuration configs[0] stays null, and that null is returned.
			egl.eglChooseConfig(display, configSpec, configs, 1, new int[1]);
			return configs[0];
		}
	}

	static class DefaultContextFactory implements EGLContextFactory {
		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
			return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
		}

		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
			egl.eglDestroyContext(display, context);
		}
	}

	/**
	 * Draws while the engine has a sized surface and is visible: every frame when continuous,
	 * otherwise once for each new or resized surface. EGL is set up for each surface and released
	 * in reverse order when it goes.
	 */
	static class GLThread extends Thread {
		private final GLSurfaceView.Renderer mRenderer;
		private final EGLConfigChooser mEGLConfigChooser;
		private final EGLContextFactory mEGLContextFactory;
		private final EGLWindowSurfaceFactory mEGLWindowSurfaceFactory;
		private final GLWrapper mGLWrapper;

		/**
		 * mHolder through mIdle are shared with the engine's thread and are read or written only
		 * while holding this thread's monitor.
		 */
		private SurfaceHolder mHolder;
		private int mWidth;
		private int mHeight;
		/**
		 * Set on each resize and cleared by the next frame, which then calls onSurfaceChanged; in
		 * when-dirty mode it also forces that frame.
		 */
		private boolean mSizeChanged;
		private boolean mRequestRender;
		private int mRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
		private boolean mVisible = true;
		private boolean mExit;
		private boolean mIdle;

		private EGL10 mEgl;
		private EGLDisplay mEglDisplay;
		private EGLConfig mEglConfig;
		private EGLContext mEglContext;
		private EGLSurface mEglSurface;
		private GL10 mGL;

		GLThread(GLSurfaceView.Renderer renderer, EGLConfigChooser configChooser,
				EGLContextFactory contextFactory, EGLWindowSurfaceFactory surfaceFactory,
				GLWrapper glWrapper) {
			super("GLThread");
			mRenderer = renderer;
			mEGLConfigChooser = configChooser;
			mEGLContextFactory = contextFactory;
			mEGLWindowSurfaceFactory = surfaceFactory;
			mGLWrapper = glWrapper;
		}

		@Override
		public void run() {
			try {
				while (true) {
					boolean created;
					boolean changed;
					int width;
					int height;
					synchronized (this) {
						// Waits while exiting, without a holder, hidden, unsized, or in when-dirty
						// mode with nothing pending. For example, in when-dirty mode a resize sets
						// mSizeChanged, so one frame is drawn, both flags are cleared, and the
						// next pass waits again.
						while (mExit || mHolder == null || !mVisible || mWidth == 0
								|| (mRenderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY
										&& !mRequestRender && !mSizeChanged)) {
							// EGL is released here, under the monitor and before idle is
							// signalled, and surfaceDestroyed waits for exactly that; hiding alone
							// keeps EGL alive.
							if (mExit || mHolder == null) {
								releaseSurface();
							}
							if (mExit) {
								return;
							}
							mIdle = true;
							notifyAll();
							wait();
							mIdle = false;
						}
						created = mEglSurface == null;
						if (created) {
							createSurface();
						}
						changed = created || mSizeChanged;
						mSizeChanged = false;
						mRequestRender = false;
						width = mWidth;
						height = mHeight;
					}
					// The renderer runs outside the monitor, so engine callbacks are not held up
					// by a frame; their changes are picked up on the next pass.
					if (created) {
						mRenderer.onSurfaceCreated(mGL, mEglConfig);
					}
					if (changed) {
						mRenderer.onSurfaceChanged(mGL, width, height);
					}
					mRenderer.onDrawFrame(mGL);
					mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
				}
			} catch (InterruptedException e) {
				// Ended from outside; the surface is released below
			} finally {
				synchronized (this) {
					// Runs on every exit, including a renderer exception, so EGL is released and
					// any waitUntilIdle caller is woken.
					releaseSurface();
					mIdle = true;
					notifyAll();
				}
			}
		}

		private void createSurface() {
			mEgl = (EGL10) EGLContext.getEGL();
			mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			mEgl.eglInitialize(mEglDisplay, new int[2]);
			mEglConfig = mEGLConfigChooser.chooseConfig(mEgl, mEglDisplay);
			mEglContext = mEGLContextFactory.createContext(mEgl, mEglDisplay, mEglConfig);
			mEglSurface = mEGLWindowSurfaceFactory.createWindowSurface(mEgl, mEglDisplay,
					mEglConfig, mHolder);
			mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
			GL gl = mEglContext.getGL();
			if (mGLWrapper != null) {
				gl = mGLWrapper.wrap(gl);
			}
			mGL = (GL10) gl;
		}

		/**
		 * Undoes createSurface in reverse order and returns at once when nothing is held, so both
		 * the loop and the finally block can call it.
		 */
		private void releaseSurface() {
			if (mEglSurface == null) {
				return;
			}
			mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_CONTEXT);
			mEGLWindowSurfaceFactory.destroySurface(mEgl, mEglDisplay, mEglSurface);
			mEGLContextFactory.destroyContext(mEgl, mEglDisplay, mEglContext);
			mEgl.eglTerminate(mEglDisplay);
			mEglSurface = null;
			mEglContext = null;
			mGL = null;
		}

		/** Waits until the thread has stopped drawing, so that no frame runs after the change. */
		private void waitUntilIdle() {
			// The caller holds the monitor. The notify makes a waiting loop recheck its condition,
			// and clearing mIdle means that only a fresh signal from the thread ends this wait.
			notifyAll();
			mIdle = false;
			while (!mIdle && isAlive()) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}

		synchronized void surfaceCreated(SurfaceHolder holder) {
			mHolder = holder;
			// The earlier width is kept, so a recreated surface is drawn at the old size until
			// surfaceChanged arrives.
			mRequestRender = true;
			notifyAll();
		}

		synchronized void surfaceChanged(int width, int height) {
			mWidth = width;
			mHeight = height;
			mSizeChanged = true;
			notifyAll();
		}

		synchronized void surfaceDestroyed() {
			mHolder = null;
			waitUntilIdle();
		}

		synchronized void setVisible(boolean visible) {
			mVisible = visible;
			if (visible) {
				notifyAll();
			} else {
				waitUntilIdle();
			}
		}

		synchronized void setRenderMode(int renderMode) {
			mRenderMode = renderMode;
			notifyAll();
		}

		void requestExitAndWait() {
			// Only the flag is set under the monitor; join runs outside it, because the thread
			// needs the monitor to see the flag and release EGL.
			synchronized (this) {
				mExit = true;
				notifyAll();
			}
			try {
				join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
