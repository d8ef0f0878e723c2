// Stand-in for the React Native web view package. Its modules and views
// serve React Native's JS engine only, so it hands the host no module here.
package com.burnweb.rnwebview;

import com.facebook.react.shell.MainReactPackage;

public class RNWebViewPackage extends MainReactPackage {
}
