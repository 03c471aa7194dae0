/*
 * Stand-in for the AdWhirl SDK's ad layout (stubs/): a plain layout, inflated from XML, that
 * fetches and shows no ads.
 */
package com.adwhirl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {

	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	public AdWhirlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
