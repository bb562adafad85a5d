package com.cyroza.network;

import android.util.Base64;

import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.controller.Constants;

import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONObject;

/**
 * Where the engine's pingbacks go and how their data is packed.
 */
public class NetworkUtil {

    /** The run configuration's biagent (a host, or a URL) replaces Constants.HOST_ADDRESS. */
    public static void setHostAddress(PTRunConfig runConfig) {
        String biagent = runConfig.getBiagent();
        // A null or blank biagent keeps the built-in host; surrounding spaces are dropped.
        if (biagent != null && !biagent.trim().isEmpty()) {
            Constants.HOST_ADDRESS = biagent.trim();
        }
    }

    /** e.g. https://tracking-host.example/bi-agent; the pingback paths are appended to it. */
    public static String getStatisticHostAddress() {
        String host = Constants.HOST_ADDRESS;
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return (host.startsWith("http://") || host.startsWith("https://") ? host : "https://" + host) + Constants.BI_SERVICE;
    }

    /** The value of the request parameter "a": the map as a JSON object, Base64 (no wrap). */
    public static String makeDataString(Map<String, String> map) {
        String json = new JSONObject(map).toString();
        // NO_WRAP keeps the value on one line, with no line breaks inside the parameter.
        return Base64.encodeToString(json.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
