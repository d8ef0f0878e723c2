// Stand-in for the React Native action sheet picker package. Its modules and views
// serve React Native's JS engine only, so it hands the host no module here.
package io.rnkit.actionsheetpicker;

import com.facebook.react.shell.MainReactPackage;

public class ASPickerViewPackage extends MainReactPackage {
}
