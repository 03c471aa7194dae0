/*
 * Stand-in for the min3d renderer's box (stubs/): only the type.
 */
package min3d.objectPrimitives;

import min3d.core.Object3dContainer;

public class Box extends Object3dContainer {
}
