/*
 * Supplies a logo drawable sized from the subclass's ResConfig, choosing between the plain size
 * and the findRate-scaled find-account size.
 */
package com.beldarel.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.gh.utils.ResLoader;

public abstract class ResBase {
    public Drawable getLogoBitmap(Context context, Boolean accountLogo) {
        ResConfig resConfig = getResConfig();
        // accountLogo must be non-null, because unboxing a null Boolean throws; true uses
        // getWidth/getHeight and false uses the scaled find-account pair.
        return accountLogo
                ? ResLoader.getDrawable(context, resConfig.getLogoResName(), resConfig.getWidth(), resConfig.getHeight())
                : ResLoader.getDrawable(context, resConfig.getLogoResName(), resConfig.getFindAccountWidth(), resConfig.getFindAccountHeight());
    }

    public abstract ResConfig getResConfig();
}
