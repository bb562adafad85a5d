/*
 * Reflection helpers that load classes from the plugin's DexClassLoader, create instances, and
 * invoke instance or static methods by name. Every helper catches any Exception and prints it.
 * Most then return null or nothing, so a null can mean either failure or a method that returned
 * null or was void. The class-plus-object loadMethod instead returns the argument array on
 * failure. The overloads that take an error code also pass the exception to a callback, which is
 * kept in a static field that each of those calls overwrites.
 */
package com.gh.sdk.plugin;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class GHPluginReflect {


    /**
     * This field is shared by all callers and replaced by every error-code call, even when null is
     * passed, which turns off reporting for that call.
     */
    public static GHPluginLoadErrorCallback mGHPluginLoadErrorCallback;

    //加载一个class
    public static Class<?> loadClass(final DexClassLoader mClassloader,
                                     final String className) {
        // This stays null when the class is missing or the loader is null, because the resulting
        // NullPointerException is caught too.
        Class<?> clazz = null;
        try {
            clazz = mClassloader.loadClass(className);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return clazz;
    }


    //根据类名创建一个实例
    public static Object loadNewInstance(final DexClassLoader mClassloader,
                                         final String className) {
        Object object = null;
        try {
            Class<?> clazz = mClassloader.loadClass(className);
            // newInstance needs an accessible no-argument constructor. A class whose constructor
            // is private, or that has only constructors with parameters, yields null here, whereas
            // loadClassCtor forces access.
            object = clazz.newInstance();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return object;
    }

    //根据类对象创建一个实例
    public static Object loadNewInstance(final DexClassLoader mClassloader,
                                         final Class<?> clazz) {
        Object object = null;
        try {
            // Exceptions thrown by the constructor itself are caught here as well, so they also
            // end as a null result.
            object = clazz.newInstance();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return object;
    }

    //通过declared的构造方法创建一个实例
    public static Object loadNewInstance(final DexClassLoader mClassloader,
                                         final Class<?> clazz,
                                         final Class<?>[] paramName,final Object[] paramVal) {
        Object object = null;
        try {
            // getDeclaredConstructor matches exact parameter types, so paramName must list the
            // declared types, for example int.class rather than Integer.class, even though
            // paramVal holds boxed values.
            Constructor<?> ctor = clazz
                    .getDeclaredConstructor(paramName);
            // setAccessible lets private and package-private constructors run.
            ctor.setAccessible(true);
            object = ctor.newInstance(paramVal);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return object;
    }

    //获取declared的构造方法
    public static Object loadClassCtor(final DexClassLoader mClassloader,
                                       final String className) {
        Object object = null;
        try {
            Class<?> clazz = mClassloader.loadClass(className);
            // Unlike loadNewInstance by name, this reaches a private no-argument constructor
            // because access is forced first.
            Constructor<?> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            object = ctor.newInstance();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return object;
    }

    //加载一个declared的构造方法
    public static Object loadClassCtor(final DexClassLoader mClassloader,
                                       final String className,
                                       final Class<?>[] paramClass,
                                       final Object[] paramValue) {
        Object obj = null;
        try {
            Class clazz = mClassloader.loadClass(className);
            Constructor<?> ctor = clazz.getDeclaredConstructor(paramClass);
            ctor.setAccessible(true);
            obj = ctor.newInstance(paramValue);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return obj;
    }

    //加载一个方法
    public static Object loadMethod(final Object object, final String methodName,
                                    final Class<?>[] paramClass,
                                    final Object[] paramValue, int errorCode,GHPluginLoadErrorCallback ghPluginLoadErrorCallback) {
        Object obj = null;
        mGHPluginLoadErrorCallback = ghPluginLoadErrorCallback;
        try {
            // getMethod finds only public methods, including inherited ones, so setAccessible
            // below does not widen what can be found. A private method name fails and is passed to
            // the callback.
            Method method = object.getClass().getMethod(methodName, paramClass);
            method.setAccessible(true);
            // An exception thrown inside the invoked method arrives wrapped in
            // InvocationTargetException, and that wrapper is what the callback receives.
            obj = method.invoke(object, paramValue);
        } catch (Exception e) {
            // The callback runs before the stack trace is printed and receives the caller's
            // errorCode unchanged.
            if(mGHPluginLoadErrorCallback != null){
                mGHPluginLoadErrorCallback.onPluginLoadError(errorCode,e);
            }
            ThrowableExtension.printStackTrace(e);
        }
        return obj;
    }

    //加载一个方法
    public static Object loadMethod(final Object object, final String methodName,
                                    final Class<?>[] paramClass,
                                    final Object[] paramValue) {
        Object obj = null;
        try {
            // This works like the overload above but without the callback: any failure is only
            // printed and null is returned.
            Method method = object.getClass().getMethod(methodName, paramClass);
            method.setAccessible(true);
            obj = method.invoke(object, paramValue);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return obj;
    }

    //加载无参数的方法
    public static Object loadMethod(final Object object, final String methodName) {
        Object obj = null;
        try {
            // Only a public no-argument method matches. An overload that takes parameters is not
            // found and yields null.
            Method method = object.getClass().getMethod(methodName);
            method.setAccessible(true);
            obj = method.invoke(object);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return obj;
    }

    //通过类对象加载方法，失败时返回传入的参数
    public static Object loadMethod(final Class<?> clazz, final Object object,final String methodName,
                                      final Class<?>[] paramClass,
                                      final Object[] paramValue) {
        Object obj = null;
        try {
            // The method is looked up on clazz rather than on the object's runtime class, so
            // object may be null when the method is static.
            Method method = clazz.getMethod(methodName,paramClass);
            method.setAccessible(true);
            obj = method.invoke(object, paramValue);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // On failure the caller gets its own paramValue array back instead of null. For
            // example, a failed call with new Object[]{"a"} returns that same array, while a
            // successful void method returns null.
            return paramValue;
        }
        return obj;
    }

    //通过字符串加载静态方法
    public static void loadStaticMethod(final DexClassLoader mClassloader,
                                        final String className, final String methodName) {

        try {
            Class<?> clazz = mClassloader.loadClass(className);
            // Static methods are invoked with a null receiver. A non-static method found here
            // makes invoke throw, and that exception is caught and printed.
            Method method = clazz.getMethod(methodName);
            method.invoke(null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    //通过字符串加载有参数的静态方法
    public static void loadStaticMethod(final DexClassLoader mClassloader,
                                        final String className, final String methodName,
                                        final Class<?>[] paramType,
                                        final Object[] paramVal) {
        try {
            Class<?> clazz = mClassloader.loadClass(className);
            Method method = clazz.getMethod(methodName, paramType);
            method.invoke(null, paramVal);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    //通过字符串加载有参数的静态方法
    public static void loadStaticMethod(final DexClassLoader mClassloader,
                                        final String className, final String methodName,
                                        final Class<?>[] paramType,
                                        final Object[] paramVal,int errorCode,GHPluginLoadErrorCallback ghPluginLoadErrorCallback) {
        mGHPluginLoadErrorCallback = ghPluginLoadErrorCallback;
        try {
            // Every failure, from a missing class to an exception inside the method, goes to the
            // callback with errorCode before it is printed.
            Class<?> clazz = mClassloader.loadClass(className);
            Method method = clazz.getMethod(methodName, paramType);
            method.invoke(null, paramVal);
        } catch (Exception e) {
            if(mGHPluginLoadErrorCallback != null){
                mGHPluginLoadErrorCallback.onPluginLoadError(errorCode,e);
            }
            ThrowableExtension.printStackTrace(e);
        }
    }


    //通过类对象加载静态方法
    public static void loadStaticMethod(final DexClassLoader mClassloader,
                                        final Class<?> clazz, final String methodName) {

        try {
            // The class object is used directly, so no class loading can fail here; only method
            // lookup and invocation can.
            Method method = clazz.getMethod(methodName);
            method.invoke(null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    //通过类对象加载有参数的静态方法
    public static void loadStaticMethod(final DexClassLoader mClassloader,
                                        final Class<?> clazz, final String methodName,
                                        final Class<?>[] paramType,
                                        final Object[] paramVal) {
        try {
            // Parameter types must match the declared signature exactly, as with
            // getDeclaredConstructor above.
            Method method = clazz.getMethod(methodName, paramType);
            method.invoke(null, paramVal);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
