/*
 * Creates and destroys EGL window surfaces. Creation keeps retrying until EGL returns a surface,
 * and destruction hands the surface straight back to EGL.
 */
package com.galmetia.redplanet3dlivewallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
            EGLConfig config, Object nativeWindow) {
        EGLSurface result = null;
        // The loop has no limit. An exception or a null result leads to a 10 ms sleep and another
        // try, so this call blocks until a surface exists. An interrupt only ends one sleep early.
        while (result == null) {
            try {
                result = egl.eglCreateWindowSurface(display, config,
                        nativeWindow, null);
            } catch (Throwable t) {
                // Ignored; creation is retried below
            }
            
            if (result == null) {
                // Sleep for 10 ms and try again
                try {
                    Thread.sleep(10);
                } catch (InterruptedException t) {
                }
            }
        }
        
        return result;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display,
            EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }

}
