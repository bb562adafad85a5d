/*
 * Stand-in for desugar's runtime ThrowableExtension (injected by Android's desugar tool, never
 * published): printStackTrace(Throwable) prints the throwable's stack trace, as on a device where
 * Throwable.printStackTrace is native.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
