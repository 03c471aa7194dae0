/*
 * Stand-in for the min3d renderer's utilities (stubs/): decodes a drawable into a bitmap.
 */
package min3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Utils {
	public static Bitmap makeBitmapFromResourceId(int id) {
		return makeBitmapFromResourceId(Shared.context(), id);
	}

	public static Bitmap makeBitmapFromResourceId(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
}
