/*
 * Stand-in for the min3d renderer's scene controller interface (stubs/).
 */
package min3d.interfaces;

import android.os.Handler;

public interface ISceneController {
	void initScene();

	void updateScene();

	Handler getInitSceneHandler();

	Runnable getInitSceneRunnable();

	Handler getUpdateSceneHandler();

	Runnable getUpdateSceneRunnable();
}
