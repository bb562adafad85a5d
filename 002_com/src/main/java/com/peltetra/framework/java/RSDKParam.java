package com.peltetra.framework.java;

import java.util.Map;

/**
 * The argument of a plug-in function called by name: a string, a map or an int. It is handed to
 * the function in the type the function takes (a map as JSON text to a String parameter, a JSON
 * string as a map to a Map parameter).
 */
public class RSDKParam {

    /**
     * A String, a Map or a boxed Integer, set once by the constructor.
     */
    private final Object mValue;

    public RSDKParam(String value) {
        mValue = value;
    }

    public RSDKParam(Map value) {
        mValue = value;
    }

    public RSDKParam(int value) {
        mValue = value;
    }

    Object getValue() {
        return mValue;
    }
}
