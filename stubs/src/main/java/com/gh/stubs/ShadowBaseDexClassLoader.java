/*
 * Stand-in for the device's dex loading (ART's dalvik.system.BaseDexClassLoader, under which
 * DexClassLoader reads classes.dex from an APK): a Robolectric shadow. A JVM cannot load dex, so
 * findClass takes the name from the sandbox class loader that loaded this shadow, which holds the
 * app's classes, the plug-in's among them. The shell's DexClassLoader thus hands back the very
 * class the app uses. Registered for every test in app/src/test/resources/robolectric.properties;
 * tests run in Maven's JVM (surefire forkCount 0), whose system class loader, the DexClassLoader's
 * parent, holds no app classes, as on a device.
 */
package com.gh.stubs;

import dalvik.system.BaseDexClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name, false, ShadowBaseDexClassLoader.class.getClassLoader());
    }
}
