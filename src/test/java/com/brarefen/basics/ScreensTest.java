package com.brarefen.basics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.jzvd.*;

import com.blankj.utilcode.util.*;
import com.brarefen.basics.ui.main.video.VideoActivity;
import com.brarefen.basics.ui.main.wallpaper.WallpaperDetailActivity;
import com.hjq.permissions.Permission;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final String[] storage = {Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE};
    private VideoActivity video;
    private JzvdStd player;
    private RecyclerView grid;
    private WallpaperDetailActivity wallpaper;

    private void openVideo(String json) {
        video = Launch.start(VideoActivity.class, c -> VideoActivity.goVideoActivity(c, json));
        player = video.findViewById(R.id.video);
        grid = video.findViewById(R.id.recyclerview);
    }

    private CharSequence title() {
        return ((TextView) video.findViewById(R.id.tv_video_title)).getText();
    }

    @Test
    public void videoShowsPlayerAndGridAndReloadsTappedItem() throws Exception {
        JSONArray videos = new JSONArray(ResourceUtils.readAssets2String("video.json"));
        openVideo(videos.getString(2));
        assertEquals(videos.getJSONObject(2).get("title"), title());
        assertEquals(title(), player.titleTextView.getText());
        assertTrue(Launch.idleUntil(() -> player.posterImageView.getDrawable() != null));
        assertEquals(videos.length(), grid.getAdapter().getItemCount());
        assertEquals(ConvertUtils.dp2px(18), grid.getChildAt(0).getLeft());
        assertEquals(ConvertUtils.dp2px(18), grid.getWidth() - grid.getChildAt(1).getRight());

        grid.getChildAt(1).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(video, shadowOf(video).getNextStartedActivity());
        assertEquals(videos.getJSONObject(1).get("title"), title());
    }

    @Test
    public void videoWithoutVideoKeyStaysOpenWithoutGrid() {
        openVideo("{\"title\":\"无视频\"}");
        assertFalse(video.isFinishing());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void videoBackLeavesFullscreenThenCloses() {
        openVideo("{\"title\":\"晚霞\",\"video\":\"v.mp4\",\"banner\":\"b.png\"}");
        Jzvd.setCurrentJzvd(player);
        player.gotoFullscreen();
        video.findViewById(R.id.iv_left_back).performClick();
        assertFalse(video.isFinishing());
        video.findViewById(R.id.iv_left_back).performClick();
        assertTrue(video.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(video);
        assertNull(Jzvd.CURRENT_JZVD);
    }

    /** rationale: whether the system would ask again for a denied permission. */
    private void openWallpaper(boolean rationale) {
        wallpaper = Launch.start(WallpaperDetailActivity.class, c -> WallpaperDetailActivity.goWallpaperDetailActivity(c, "file:///android_asset/banner1.png"));
        for (String permission : storage) {
            shadowOf(wallpaper.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
    }

    private CharSequence saveAndToast(int result) throws Exception {
        wallpaper.findViewById(R.id.tv_title_right).performClick();
        if (result != 0) {
            wallpaper.onRequestPermissionsResult(shadowOf(wallpaper).getLastRequestedPermission().requestCode, storage, new int[]{result, result});
        }
        assertTrue(Launch.idleUntil(() -> ShadowToast.getLatestToast() != null));
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText();
    }

    @Test
    public void wallpaperShowsPictureAndBackCloses() throws Exception {
        openWallpaper(false);
        ImageView picture = wallpaper.findViewById(R.id.iv_wallpaper);
        assertTrue(Launch.idleUntil(() -> picture.getDrawable() != null));
        wallpaper.findViewById(R.id.iv_left_back).performClick();
        assertTrue(wallpaper.isFinishing());
    }

    @Test
    public void wallpaperSavesToAlbumWhenGranted() throws Exception {
        openWallpaper(false);
        shadowOf(wallpaper.getApplication()).grantPermissions(storage);
        // Robolectric's media provider refuses the MIME type image/*; the resolver takes the insert.
        ShadowContentResolver.registerProviderInternal("media", null);
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        shadowOf(wallpaper.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "1"), album);
        assertEquals("图片已保存到相册", saveAndToast(0));
        assertNotNull(BitmapFactory.decodeByteArray(album.toByteArray(), 0, album.size()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wallpaperSaveDenied() throws Exception {
        openWallpaper(true);
        assertEquals("照片媒体访问权限获取失败", saveAndToast(-1));
        openWallpaper(false);
        assertEquals("被永久拒绝授权，请手动授予照片媒体访问权限", saveAndToast(-1));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(wallpaper).getNextStartedActivity().getAction());
    }
}
