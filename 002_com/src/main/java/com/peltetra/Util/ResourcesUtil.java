package com.peltetra.Util;

import android.content.Context;

public class ResourcesUtil {

    /** Id of the host's string resource of that name, 0 when there is none. */
    public static int getStringId(Context context, String name) {
        // Looks only in the host package.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
