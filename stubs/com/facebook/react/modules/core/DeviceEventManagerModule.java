// Stand-in for React Native's DeviceEventManagerModule: only its JS event emitter is used.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
