package com.brarefen.basics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The host's part under Robolectric: starts the activity that the app asked for and runs the main looper. */
public final class Host {

    private Host() {
    }

    /** Lets go start a screen from another activity, then builds and shows the activity of that intent. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Consumer<Context> go) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        go.accept(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper until done holds, for a bounded time, and tells whether it does. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
