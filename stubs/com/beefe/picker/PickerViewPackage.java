// Stand-in for react-native-picker (com.beefe.picker.PickerViewPackage, npm): the package whose module shows a
// native picker when the page's JS asks for one. No JS runs here, so it adds no modules.
package com.beefe.picker;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class PickerViewPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
