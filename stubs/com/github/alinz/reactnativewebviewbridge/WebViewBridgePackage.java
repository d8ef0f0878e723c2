// Stand-in for the React Native web view bridge package. Its modules and views
// serve React Native's JS engine only, so it hands the host no module here.
package com.github.alinz.reactnativewebviewbridge;

import com.facebook.react.shell.MainReactPackage;

public class WebViewBridgePackage extends MainReactPackage {
}
