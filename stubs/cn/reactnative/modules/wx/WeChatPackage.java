// Stand-in for the React Native WeChat package (WeChat sign-in, share and pay). Its modules and views
// serve React Native's JS engine only, so it hands the host no module here.
package cn.reactnative.modules.wx;

import com.facebook.react.shell.MainReactPackage;

public class WeChatPackage extends MainReactPackage {
}
