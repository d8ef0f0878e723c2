// Stand-in for the React Native QQ package (QQ sign-in and share). Its modules and views
// serve React Native's JS engine only, so it hands the host no module here.
package cn.reactnative.modules.qq;

import com.facebook.react.shell.MainReactPackage;

public class QQPackage extends MainReactPackage {
}
