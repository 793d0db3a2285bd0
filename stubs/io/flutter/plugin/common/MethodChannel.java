// Stand-in for Flutter (io.flutter.plugin.common.MethodChannel), which is not served here: the channel over
// which the app calls the Flutter (Dart) side. No Flutter engine runs here, so a call reaches no Dart code;
// the channel keeps its name and the calls made on it.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.List;

public class MethodChannel {

    private final String name;
    private final List<Object[]> calls = new ArrayList<>();

    public MethodChannel(String name) {
        this.name = name;
    }

    /** invokeMethod: no Dart side answers here; the call is kept. */
    void invoke(String method, Object arguments) {
        calls.add(new Object[]{method, arguments});
    }
}
