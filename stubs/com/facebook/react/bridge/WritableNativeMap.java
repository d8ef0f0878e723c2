// Stand-in for React Native's WritableNativeMap: a plain map here.
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableNativeMap extends HashMap<String, String> implements WritableMap {
    @Override
    public void putString(String key, String value) {
        put(key, value);
    }
}
