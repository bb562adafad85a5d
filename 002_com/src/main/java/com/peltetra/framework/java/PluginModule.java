/*
 * Base for one RSDK module: it keeps that module's plug-ins by id, calls their methods by name
 * through reflection, and hands their results to the module's listeners. A call first resolves a
 * plug-in with plugin(id); invoke then finds a public method of that name and, when a value is
 * given, lets convert adapt it to the method's single parameter type. Results that plug-ins report
 * later arrive through deliver and onCustomFunctionResult. The plug-in map is guarded by this
 * object's lock; the two listener fields are not.
 */
package com.peltetra.framework.java;

import android.util.Log;

import com.peltetra.Util.JsonUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One module of the plug-in system (user, IAP, social, ...): its plug-ins by id, its listener, and
 * calls of plug-in functions by name.
 */
abstract class PluginModule {

    private static final String TAG = "RSDK";

    /**
     * Insertion order matters: plugin(null) returns the first plug-in added. Adding an id again
     * replaces its object but keeps the id's original position.
     */
    private final LinkedHashMap<String, Object> mPlugins = new LinkedHashMap<String, Object>();
    private RSDKListener mListener;
    /**
     * One slot shared by every custom call: each callStringFunction that takes a listener
     * overwrites it, and passing null clears it, so a late result goes to whichever listener was
     * set last.
     */
    private RSDKCustomFunctionListener mCustomListener;

    synchronized void addPlugin(String id, Object plugin) {
        mPlugins.put(id, plugin);
    }

    synchronized void clear() {
        mPlugins.clear();
    }

    /**
     * A copy, so callers can iterate without holding the lock while plug-ins are added or cleared.
     */
    synchronized ArrayList<Object> plugins() {
        return new ArrayList<Object>(mPlugins.values());
    }

    /** The plug-in of that id; with no id, the first one. Null when there is none. */
    synchronized Object plugin(String id) {
        // A null or empty id means the first plug-in; with no plug-ins this gives null.
        if (id == null || id.isEmpty()) {
            return mPlugins.isEmpty() ? null : mPlugins.values().iterator().next();
        }
        // An unknown id gives null, which invoke logs and turns into a null result.
        return mPlugins.get(id);
    }

    /**
     * A copy of the ids, in the order they were added.
     */
    public synchronized ArrayList<String> getPluginId() {
        return new ArrayList<String>(mPlugins.keySet());
    }

    public void setListener(RSDKListener listener) {
        mListener = listener;
    }

    void deliver(int code, String msg) {
        // Read once into a local so the null check and the call see the same listener even if
        // setListener runs meanwhile.
        RSDKListener listener = mListener;
        if (listener != null) {
            listener.onCallBack(code, msg);
        } else {
            // Without a listener the result is only logged and then lost.
            Log.w(TAG, getClass().getSimpleName() + " result without listener: " + code + " " + msg);
        }
    }

    public void callFunction(String pluginId, String functionName) {
        // With no value, only a no-argument method can match, because invoke skips one-argument
        // methods when the value is null.
        invoke(plugin(pluginId), functionName, null);
    }

    public void callFunction(String pluginId, String functionName, RSDKParam param) {
        // A null param behaves like the no-param overload; otherwise its value goes to convert.
        invoke(plugin(pluginId), functionName, param == null ? null : param.getValue());
    }

    public String callStringFunction(String pluginId, String functionName) {
        // A void method, a missing one or a failed call all give null here.
        return asString(invoke(plugin(pluginId), functionName, null));
    }

    public String callStringFunction(String pluginId, String functionName, RSDKParam param) {
        return asString(invoke(plugin(pluginId), functionName, param == null ? null : param.getValue()));
    }

    public void callStringFunction(String pluginId, String functionName, RSDKCustomFunctionListener listener) {
        callStringFunction(pluginId, functionName, listener, null);
    }

    /** The listener gets the function's String return value, or what the plug-in reports later. */
    public void callStringFunction(String pluginId, String functionName, RSDKCustomFunctionListener listener, RSDKParam param) {
        // Set before the call so that a result the plug-in reports through onCustomFunctionResult
        // while still inside the call reaches this listener.
        mCustomListener = listener;
        Object result = invoke(plugin(pluginId), functionName, param == null ? null : param.getValue());
        // Only a String return value is passed on at once; a void or non-String result leaves the
        // listener waiting for onCustomFunctionResult. A plug-in that both returns a String and
        // reports one calls the listener twice.
        if (listener != null && result instanceof String) {
            listener.onCallBack(functionName, (String) result);
        }
    }

    /** A plug-in reports a custom function's result (through its *Wrapper). */
    public void onCustomFunctionResult(String functionName, String msg) {
        RSDKCustomFunctionListener listener = mCustomListener;
        if (listener != null) {
            listener.onCallBack(functionName, msg);
        } else {
            Log.d(TAG, "custom function result " + functionName + ": " + msg);
        }
    }

    private static String asString(Object value) {
        // Keeps null as null rather than "null"; other values become text, e.g. Integer 5 gives
        // "5".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Calls the plug-in's public method of that name: with value, the one-argument method that can
     * take it, else the no-argument one.
     *
     * @return its return value; null when there is no such method or it failed
     */
    static Object invoke(Object plugin, String name, Object value) {
        if (plugin == null || name == null) {
            Log.w(TAG, "no plug-in for " + name);
            return null;
        }
        // The no-argument method is only remembered, so that a one-argument method able to take
        // the value is preferred; getMethods also lists inherited public methods, in no guaranteed
        // order.
        Method noArg = null;
        for (Method m : plugin.getClass().getMethods()) {
            if (!m.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            // Kept as a fallback even when a value is given: if only foo() exists, foo() runs and
            // the value is dropped.
            if (types.length == 0) {
                noArg = m;
            } else if (types.length == 1 && value != null) {
                Object arg = convert(value, types[0]);
                // Null from convert means this overload cannot take the value, so the search goes
                // on.
                if (arg != null) {
                    // The first overload that accepts the value is called at once; if that call
                    // fails, null is returned without trying any other overload.
                    return call(plugin, m, arg);
                }
            }
        }
        if (noArg != null) {
            return call(plugin, noArg);
        }
        Log.w(TAG, plugin.getClass().getSimpleName() + " has no function " + name);
        return null;
    }

    private static Object call(Object plugin, Method m, Object... args) {
        try {
            // Any exception, including one thrown inside the plug-in method, is logged and becomes
            // null, so a caller cannot tell a failure from a null return.
            return m.invoke(plugin, args);
        } catch (Exception e) {
            Log.e(TAG, "calling " + m.getName() + " failed", e);
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Class<?> type) {
        try {
            if (type == String.class) {
                // A Map becomes JSON text, e.g. a map of a to 1 gives {"a":"1"}; any other value
                // becomes text via String.valueOf.
                return value instanceof Map ? new JSONObject((Map) value).toString() : String.valueOf(value);
            }
            if (type == int.class || type == Integer.class) {
                // Text is parsed, e.g. "42" gives 42; "abc" throws, which the catch below turns
                // into null, so that overload is skipped.
                return value instanceof Integer ? value : Integer.valueOf(String.valueOf(value));
            }
            if (type == boolean.class || type == Boolean.class) {
                // Only real Booleans pass; the string "true" is not converted.
                return value instanceof Boolean ? value : null;
            }
            if (Map.class.isAssignableFrom(type)) {
                Map map = value instanceof Map ? (Map) value : JsonUtil.jsonStringToMap(String.valueOf(value));
                // Copies into a HashMap when the parameter type accepts one (Map, HashMap,
                // AbstractMap), else into a Hashtable; entries with a null key or value are
                // skipped because a Hashtable rejects them.
                Map copy = type.isAssignableFrom(HashMap.class) ? new HashMap() : new Hashtable();
                for (Object e : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) e;
                    if (entry.getKey() != null && entry.getValue() != null) {
                        copy.put(entry.getKey(), entry.getValue());
                    }
                }
                // For any other Map type, e.g. TreeMap, the copy does not fit, so null is returned
                // and the overload is skipped.
                return type.isInstance(copy) ? copy : null;
            }
            // Other types are not converted; primitives other than int and boolean, such as long,
            // never match here because isInstance is false for them.
            return type.isInstance(value) ? value : null;
        } catch (Exception e) {
            // Any conversion failure simply means this overload cannot take the value.
            return null;
        }
    }

    /** A copy without null keys or values (a Hashtable takes none). */
    static Hashtable<String, String> toHashtable(Map<String, String> map) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        // A null map gives an empty table instead of null.
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    table.put(e.getKey(), e.getValue());
                }
            }
        }
        return table;
    }
}
