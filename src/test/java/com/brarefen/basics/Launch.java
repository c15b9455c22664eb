package com.brarefen.basics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.blankj.utilcode.util.Utils;
import com.brarefen.basics.ui.main.video.VideoActivity;
import com.brarefen.basics.ui.main.wallpaper.WallpaperDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.function.*;

/** The host: starts a screen as the app does (see README). start also serves the tests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    public static <T extends Activity> T start(Class<T> type, Consumer<Context> go) {
        // On a device, utilcode's own manifest entry initializes it as the app starts.
        Utils.init(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.setupActivity(Activity.class);
        go.accept(caller);
        return Robolectric.buildActivity(type, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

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
        shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + activity.getClass().getSimpleName() + ".png"));
    }
}
