/*
 * Stand-in for the min3d renderer's camera (stubs/): it stands at z 5, looking at the origin.
 */
package min3d.vos;

public class CameraVo {
	public final Number3d position = new Number3d();

	public CameraVo() {
		position.z = 5;
	}
}
