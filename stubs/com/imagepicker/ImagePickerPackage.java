// Stand-in for the React Native image picker package. Its modules and views
// serve React Native's JS engine only, so it hands the host no module here.
package com.imagepicker;

import com.facebook.react.shell.MainReactPackage;

public class ImagePickerPackage extends MainReactPackage {
}
