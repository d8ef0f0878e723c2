// Stand-in for the React Native device info package. Its modules and views
// serve React Native's JS engine only, so it hands the host no module here.
package com.learnium.RNDeviceInfo;

import com.facebook.react.shell.MainReactPackage;

public class RNDeviceInfo extends MainReactPackage {
}
