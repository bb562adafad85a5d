/*
 * Empty abstract base extended by GHLoginActionListener and GHLoginViewListener; declares no
 * members.
 */
package com.gh.platform.listener;

public abstract class GHViewEventListener {
}
