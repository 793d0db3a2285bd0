package com.obvoto.careasy.baselib.base;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Gives every test a new default EventBus. The screens of the tests before it are never destroyed, so their
 * onDestroy/onDestroyView never unregister them or remove the sticky events they posted: they would take this test's
 * events, and their sticky ones (a form's tab switch, an order tab's choice) would reach this test's new screens.
 * Robolectric runs it before each test's application starts (named in META-INF/services).
 */
public final class FreshEventBus implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
