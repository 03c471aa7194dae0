/*
 * Stand-in for the min3d renderer (stubs/): a new surface resets the texture ids and builds the
 * scene, and each frame updates it; it draws nothing.
 */
package min3d.core;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import min3d.Shared;

public class Renderer implements GLSurfaceView.Renderer {
	private final Scene _scene;

	public Renderer(Scene scene) {
		_scene = scene;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Shared.textureManager().reset();
		_scene.init();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	public void onDrawFrame(GL10 gl) {
		_scene.update();
	}
}
