/*
 * String constants naming the store or payment platforms the SDK can target.
 */
package com.gh.sdk.dto;

public class Platform {
    public static final String ONE_STORE = "OneStore";
    public static final String GOOGLE = "Google";
    public static final String HW = "HW";
    
    public static final String HY = "HY";
}
