/*
 * Declares the single hook that picks an EGL configuration for a display.
 */
package com.galmetia.redplanet3dlivewallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

interface EGLConfigChooser {
      public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
