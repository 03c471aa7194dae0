/*
 * Stand-in for the min3d renderer's light (stubs/).
 */
package min3d.vos;

public class Light {
	public final Color4 ambient = new Color4();
	public final Color4 diffuse = new Color4();
	public final Number3d position = new Number3d();
}
