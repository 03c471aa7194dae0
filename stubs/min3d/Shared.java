/*
 * Stand-in for the min3d renderer's shared state (stubs/): the context, the renderer and the
 * texture manager that scene code reaches statically.
 */
package min3d;

import android.content.Context;

import min3d.core.Renderer;
import min3d.core.TextureManager;

public class Shared {
	private static Context _context;
	private static Renderer _renderer;
	private static final TextureManager _textureManager = new TextureManager();

	public static Context context() {
		return _context;
	}

	public static void context(Context context) {
		_context = context;
	}

	public static Renderer renderer() {
		return _renderer;
	}

	public static void renderer(Renderer renderer) {
		_renderer = renderer;
	}

	public static TextureManager textureManager() {
		return _textureManager;
	}
}
