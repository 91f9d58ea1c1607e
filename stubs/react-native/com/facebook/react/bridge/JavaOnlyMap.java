/*
 * Stand-in for React Native (not served in a registry; the real host needs native libraries and a
 * JS bundle that cannot run on this JVM). Only the members this project calls, plus what lets a
 * run play the JS side.
 */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/** A ReadableMap built in Java, as JS would hand one over. */
public class JavaOnlyMap implements ReadableMap {
    private final Map<String, Object> values = new HashMap<>();

    public static JavaOnlyMap of(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) values.get(name)).intValue();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
