/*
 * Stand-in for React Native (not served in a registry; the real host needs native libraries and a
 * JS bundle that cannot run on this JVM). Only the members this project calls, plus what lets a
 * run play the JS side.
 */
package com.facebook.react.uimanager;

import android.view.View;

/** A native view type offered to JS; no package here offers one. */
public abstract class ViewManager<T extends View, C> {
}
