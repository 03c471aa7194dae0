/*
 * Stand-in for the min3d renderer's scene object (stubs/): its place, turn and textures; it
 * holds no geometry and draws nothing.
 */
package min3d.core;

import min3d.vos.Number3d;

public class Object3dContainer {
	private final Number3d _position = new Number3d();
	private final Number3d _rotation = new Number3d();
	private final TextureList _textures = new TextureList();

	public Number3d position() {
		return _position;
	}

	public Number3d rotation() {
		return _rotation;
	}

	public TextureList textures() {
		return _textures;
	}

	/** Nothing is drawn, so vertex colours change nothing. */
	public void vertexColorsEnabled(boolean enabled) {
	}

	/** Nothing is drawn, so lighting changes nothing. */
	public void lightingEnabled(boolean enabled) {
	}
}
