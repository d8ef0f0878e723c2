/*
 * Gives React Native a one-element module list holding a push module built from the given context;
 * each call builds a new module.
 */
package com.jalvira.push;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * 向RN注册推送模块{@link PushModule}
 */
public class PushReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new PushModule(reactContext));
    }
}
