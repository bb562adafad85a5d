package com.gh.utils;

/**
 * Kinds of resource a @GRes field can name.
 */
public enum ResType {
	/**
	 * Each constant matches an Android resource type, such as string or layout.
	 */
	STRING, STRING_ARRAY, COLOR, DIMENSION, DRAWABLE, LAYOUT, STYLE, RAW, ID
}
