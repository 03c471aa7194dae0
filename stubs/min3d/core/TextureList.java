/*
 * Stand-in for the min3d renderer's list of an object's textures (stubs/).
 */
package min3d.core;

import java.util.ArrayList;

import min3d.vos.TextureVo;

public class TextureList extends ArrayList<TextureVo> {

	public boolean addById(String id) {
		return add(new TextureVo(id));
	}

	/** Makes the given texture the object's only one. */
	public boolean addReplace(TextureVo texture) {
		clear();
		return add(texture);
	}
}
