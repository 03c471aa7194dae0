/*
 * Stand-in for the min3d renderer's colour (stubs/).
 */
package min3d.vos;

public class Color4 {
	public int r;
	public int g;
	public int b;
	public int a;

	public Color4() {
		this(255, 255, 255, 255);
	}

	public Color4(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public void setAll(int argb) {
		a = argb >>> 24;
		r = (argb >> 16) & 0xff;
		g = (argb >> 8) & 0xff;
		b = argb & 0xff;
	}
}
