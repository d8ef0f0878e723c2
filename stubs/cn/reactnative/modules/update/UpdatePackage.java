// Stand-in for the React Native hot update package. Its modules and views
// serve React Native's JS engine only, so it hands the host no module here.
package cn.reactnative.modules.update;

import com.facebook.react.shell.MainReactPackage;

public class UpdatePackage extends MainReactPackage {
}
