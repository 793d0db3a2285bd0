// Stand-in for Flutter (io.flutter.plugin.common), the method channel under the obfuscated name j that the
// callers write: a(method, arguments) is invokeMethod. No Flutter engine runs here (see MethodChannel).
package io.flutter.plugin.common;

public class j extends MethodChannel {

    public j(String name) {
        super(name);
    }

    public void a(String method, Object arguments) {
        invoke(method, arguments);
    }
}
