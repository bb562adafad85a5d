/*
 * A Context wrapper whose constructor receives an application context, a package name and
 * resources. It answers those three lookups with the injected values rather than from a wrapped
 * base context, so any code handed this object sees them.
 */
package com.gh.platform.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

public class GHFireBaseContext extends ContextThemeWrapper {

    private Context applicationContext;
    private String packageName;
    private Resources resources;

    public GHFireBaseContext(
            Context applicationContext,
            String packageName,
            Resources resources
    ) {
        this.applicationContext = applicationContext;
        this.packageName = packageName;
        this.resources = resources;
    }

    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public Resources getResources() {
        return resources;
    }
}
