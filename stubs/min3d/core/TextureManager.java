/*
 * Stand-in for the min3d renderer's texture manager (stubs/): it keeps the ids of the textures
 * uploaded since the surface was created, and uploads nothing.
 */
package min3d.core;

import android.graphics.Bitmap;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TextureManager {
	private final Set<String> _ids = new CopyOnWriteArraySet<String>();

	/**
	 * The bitmap and generateMipMap are ignored; only the id is recorded.
	 */
	public String addTextureId(Bitmap bitmap, String id, boolean generateMipMap) {
		_ids.add(id);
		return id;
	}

	public boolean contains(String id) {
		return _ids.contains(id);
	}

	void reset() {
		_ids.clear();
	}
}
