/*
 * Declares one hook that takes a GL instance and returns a GL.
 */
package com.galmetia.redplanet3dlivewallpaper;

import javax.microedition.khronos.opengles.GL;

interface GLWrapper {
      GL wrap(GL gl);
}
