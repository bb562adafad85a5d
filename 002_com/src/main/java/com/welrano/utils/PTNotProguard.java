package com.welrano.utils;

/**
 * Marks a class that obfuscation must keep as it is.
 */
public interface PTNotProguard {
}
