/*
 * Stand-in for the min3d renderer's texture reference (stubs/).
 */
package min3d.vos;

public class TextureVo {
	public final String textureId;

	public TextureVo(String textureId) {
		this.textureId = textureId;
	}
}
