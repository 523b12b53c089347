package com.obneza.nei;

import android.os.Looper;

import com.obneza.nei.databases.DatabaseAccess;
import com.obneza.nei.utils.CategoreySingletonData;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: each Robolectric test gets a new application, while the app's singletons stay. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Drops DatabaseAccess's instance (it keeps its first context) and empties the shared consideration list. */
    public static void resetSingletons() throws Exception {
        // The static field is cleared through reflection. The next getInstance then binds to the
        // current test's application instead of an earlier one.
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The consideration list lives in a singleton, so checks made in one test would otherwise
        // carry into the next.
        CategoreySingletonData.getInstance().getmConsiderationList().clear();
    }

    /** Runs the main looper until the condition holds, for work that background threads post back. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms make about 5 s, which matches the failure message. The sleep gives
        // background threads time, and idle() runs whatever they posted to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more so that a condition reached on the final idle still
        // passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached in 5 s");
        }
    }
}
