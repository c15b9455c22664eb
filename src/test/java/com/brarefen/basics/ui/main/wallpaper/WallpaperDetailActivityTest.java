package com.brarefen.basics.ui.main.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarefen.basics.Launch;
import com.brarefen.basics.R;
import com.hjq.permissions.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailActivityTest {

    private static final String[] STORAGE = {Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private WallpaperDetailActivity activity;

    @Before
    public void open() {
        activity = Launch.start(WallpaperDetailActivity.class, c -> WallpaperDetailActivity.goWallpaperDetailActivity(c, "file:///android_asset/banner1.png"));
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps save and denies the request; rationale tells whether the system would ask again. */
    private void saveDenied(boolean rationale) {
        for (String permission : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        activity.findViewById(R.id.tv_title_right).performClick();
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, STORAGE, new int[]{-1, -1});
    }

    @Test
    public void showsPicture() throws Exception {
        ImageView picture = activity.findViewById(R.id.iv_wallpaper);
        assertTrue(Launch.idleUntil(() -> picture.getDrawable() != null));
    }

    @Test
    public void savesPictureWhenGranted() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric's media provider refuses the MIME type image/* that a device takes. Without
        // it, the resolver takes the insert and hands the stream registered for it to the writer.
        ShadowContentResolver.registerProviderInternal("media", null);
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "1"), album);

        activity.findViewById(R.id.tv_title_right).performClick();
        assertTrue(Launch.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("图片已保存到相册", toast());
        assertNotNull(BitmapFactory.decodeByteArray(album.toByteArray(), 0, album.size()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deniedSaveToasts() {
        saveDenied(true);
        assertEquals("照片媒体访问权限获取失败", toast());
        saveDenied(false);
        assertEquals("被永久拒绝授权，请手动授予照片媒体访问权限", toast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backCloses() {
        activity.findViewById(R.id.iv_left_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
