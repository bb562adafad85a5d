/*
 * Declares an empty public class with no fields or methods.
 */
package com.gh.platform.util;

public class GHCoreUtil
{
}
