/*
 * Stand-in for the min3d renderer's sphere (stubs/): a scene object with no geometry.
 */
package min3d.objectPrimitives;

import min3d.core.Object3dContainer;

public class Sphere extends Object3dContainer {
	/**
	 * The radius, columns and rows are ignored here; min3d builds the sphere's mesh from them.
	 */
	public Sphere(float radius, int columns, int rows) {
	}
}
