package com.brarefen.basics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarefen.basics.ui.main.video.VideoActivity;
import com.brarefen.basics.ui.main.wallpaper.WallpaperDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The host: starts a screen as the app does (see README) and shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /** go starts a screen from another activity; the activity that it started is shown. */
    public static <T extends Activity> T start(Class<T> type, Consumer<Context> go) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        go.accept(caller);
        return Robolectric.buildActivity(type, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper until done holds, for a bounded time, and tells whether it does. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Counts the shown images not loaded yet; prints the shown texts if asked. */
    private static int walk(View view, boolean print) {
        if (!view.isShown()) {
            return 0;
        }
        if (print && view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        int missing = view instanceof ImageView && ((ImageView) view).getDrawable() == null ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            missing += walk(((ViewGroup) view).getChildAt(i), print);
        }
        return missing;
    }

    @Test
    public void launch() throws Exception {
        String video = System.getProperty("video");
        Activity activity = video != null ? start(VideoActivity.class, c -> VideoActivity.goVideoActivity(c, video))
                : start(WallpaperDetailActivity.class, c -> WallpaperDetailActivity.goWallpaperDetailActivity(c, System.getProperty("wallpaper")));
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> walk(root, false) == 0);
        walk(root, true);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + activity.getLocalClassName() + ".png"));
    }
}
