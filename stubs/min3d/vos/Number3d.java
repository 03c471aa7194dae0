/*
 * Stand-in for the min3d renderer's 3D number (stubs/).
 */
package min3d.vos;

public class Number3d {
	public float x;
	public float y;
	public float z;

	public void setAll(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
