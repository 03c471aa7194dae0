/*
 * Stand-in for the min3d renderer's rectangle (stubs/): a scene object with no geometry.
 */
package min3d.objectPrimitives;

import min3d.core.Object3dContainer;
import min3d.vos.Color4;

public class Rectangle extends Object3dContainer {
	/**
	 * The size, segment and colour arguments are ignored here; min3d builds the rectangle's mesh
	 * from them.
	 */
	public Rectangle(float width, float height, int segsW, int segsH, Color4 color) {
	}
}
