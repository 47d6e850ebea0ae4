// Engine stand-in (no drawing): dp conversion.
package com.wiyun.engine.utils;

import android.content.Context;
import android.content.res.Resources;

import com.wiyun.engine.nodes.Director;

public class ResolutionIndependent {
	public static float resolveDp(float dp) {
		Context c = Director.getInstance().getContext();
		return dp * (c != null ? c.getResources() : Resources.getSystem()).getDisplayMetrics().density;
	}
}
