/*
 * Stand-in for the min3d renderer's scene (stubs/): lights, camera and objects, built and updated
 * through its controller.
 */
package min3d.core;

import android.os.Handler;

import java.util.ArrayList;

import min3d.interfaces.ISceneController;
import min3d.vos.CameraVo;
import min3d.vos.Light;

public class Scene {
	private final ISceneController _sceneController;
	private final ArrayList<Object3dContainer> _children = new ArrayList<Object3dContainer>();
	private final ArrayList<Light> _lights = new ArrayList<Light>();
	private CameraVo _camera = new CameraVo();

	public Scene(ISceneController sceneController) {
		_sceneController = sceneController;
	}

	public ArrayList<Light> lights() {
		return _lights;
	}

	/** Nothing is drawn, so lighting changes nothing. */
	public void lightingEnabled(boolean enabled) {
	}

	public CameraVo camera() {
		return _camera;
	}

	public void addChild(Object3dContainer child) {
		_children.add(child);
	}

	public int numChildren() {
		return _children.size();
	}

	/** Builds the scene anew, as on a new surface. */
	void init() {
		_children.clear();
		_lights.clear();
		_camera = new CameraVo();
		_sceneController.initScene();
		post(_sceneController.getInitSceneHandler(), _sceneController.getInitSceneRunnable());
	}

	void update() {
		_sceneController.updateScene();
		post(_sceneController.getUpdateSceneHandler(), _sceneController.getUpdateSceneRunnable());
	}

	private static void post(Handler handler, Runnable runnable) {
		if (handler != null && runnable != null) {
			handler.post(runnable);
		}
	}
}
