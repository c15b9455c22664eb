/*
 * Robolectric helpers that start a screen the way the app does. start runs a plain caller activity
 * and lets the lambda fire the screen's own launch method from it. It then builds the target
 * activity from the intent that call recorded. idleUntil pumps the main looper until a condition
 * holds, for Glide and toast work posted back to the main thread. The launch test opens the video
 * screen when the video property is set, otherwise the wallpaper screen, and prints the visible
 * text.
 */
package com.brarefen.basics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.brarefen.basics.ui.main.video.VideoActivity;
import com.brarefen.basics.ui.main.wallpaper.WallpaperDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.function.*;

/** The host (see README). */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static <T extends Activity> ActivityController<T> start(Class<T> type, Consumer<Context> go) {
        // On a device, utilcode's manifest entry does this as the app starts.
        Utils.init(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.setupActivity(Activity.class);
        go.accept(caller);
        // The recorded intent carries the extras the launch method put in; setup runs the activity
        // through create, start and resume.
        return Robolectric.buildActivity(type, shadowOf(caller).getNextStartedActivity()).setup();
    }

    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 passes with 20 ms sleeps, about four seconds of waiting before giving up.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more so that a condition met during the last pass still returns true.
        return done.getAsBoolean();
    }

    private static void print(View view) {
        // Prints only visible TextViews with text, walking children depth-first in child order.
        if (view.isShown() && view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void launch() {
        // The video property holds an item's JSON text, and the wallpaper property holds an image
        // URL.
        String video = System.getProperty("video");
        print((video != null ? start(VideoActivity.class, c -> VideoActivity.goVideoActivity(c, video))
                : start(WallpaperDetailActivity.class, c -> WallpaperDetailActivity.goWallpaperDetailActivity(c, System.getProperty("wallpaper"))))
                .get().getWindow().getDecorView());
    }
}
