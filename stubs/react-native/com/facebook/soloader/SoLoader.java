/*
 * Stand-in for React Native (not served in a registry; the real host needs native libraries and a
 * JS bundle that cannot run on this JVM). Only the members this project calls, plus what lets a
 * run play the JS side.
 */
package com.facebook.soloader;

import android.content.Context;

/**
 * No-op: the served SoLoader throws in init under Robolectric (nativeLibraryDir is null there), and
 * the stand-in host loads no native library.
 */
public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
