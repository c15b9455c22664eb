/*
 * Robolectric tests of the two screens, each opened through Launch. The video test opens item 1 of
 * the bundled video.json and checks its title, the player title, the poster and the grid. It then
 * taps item 0 and feeds the recorded intent back through newIntent, and checks that back leaves
 * fullscreen first and finishes the screen second. The wallpaper test waits for the picture and
 * walks two denied requests. It then grants the permissions and saves through registered
 * content-resolver streams.
 */
package com.brarefen.basics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.*;
import android.provider.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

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

import java.io.*;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The same two permissions are answered in saveToast and granted later, so their order matches
     * the two denial results.
     */
    private final String[] storage = {Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE};
    private VideoActivity video;
    private WallpaperDetailActivity wallpaper;

    private CharSequence title() {
        return ((TextView) video.findViewById(R.id.tv_video_title)).getText();
    }

    @Test
    public void videoShowsGridReloadsTappedItemAndGoesBack() throws Exception {
        var videos = new JSONArray(ResourceUtils.readAssets2String("video.json"));
        // optString(1) turns the second object into its JSON text, the form goVideoActivity takes.
        var controller = Launch.start(VideoActivity.class, c -> VideoActivity.goVideoActivity(c, videos.optString(1)));
        video = controller.get();
        JzvdStd player = video.findViewById(R.id.video);
        RecyclerView grid = video.findViewById(R.id.recyclerview);
        assertEquals(videos.getJSONObject(1).get("title"), title());
        assertEquals(title(), player.titleTextView.getText());
        // The poster loads through Glide off the main thread, so the test waits for the drawable.
        assertTrue(Launch.idleUntil(() -> player.posterImageView.getDrawable() != null));
        assertEquals(videos.length(), grid.getAdapter().getItemCount());
        // Child 0 exists only because setup has already laid out the grid.
        assertEquals(videos.getJSONObject(0).get("title"), ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText());

        grid.getChildAt(0).performClick();
        // Delivers the tapped item's intent to the running activity, which the test expects to
        // reload with that item.
        controller.newIntent(shadowOf(video).getNextStartedActivity());
        assertEquals(videos.getJSONObject(0).get("title"), title());

        Jzvd.setCurrentJzvd(player);
        player.gotoFullscreen();
        // With the player in fullscreen, the first back tap must not finish the screen; the second
        // must.
        video.findViewById(R.id.iv_left_back).performClick();
        assertFalse(video.isFinishing());
        video.findViewById(R.id.iv_left_back).performClick();
        assertTrue(video.isFinishing());
        controller.pause();
        // Pausing is expected to release the player, leaving no current Jzvd.
        assertNull(Jzvd.CURRENT_JZVD);
    }

    @Test
    public void videoWithoutVideoKeyStaysOpenWithoutGrid() {
        // An item with a title but no video key must keep the screen open with an empty grid.
        video = Launch.start(VideoActivity.class, c -> VideoActivity.goVideoActivity(c, "{\"title\":\"无视频\"}")).get();
        assertFalse(video.isFinishing());
        assertEquals(0, ((RecyclerView) video.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /** Taps save; deny: the request is denied. Returns the toast, or null. */
    private CharSequence saveToast(boolean deny) throws Exception {
        // Cleared so that the latest toast can only come from this tap.
        ShadowToast.reset();
        wallpaper.findViewById(R.id.tv_title_right).performClick();
        if (deny) {
            // Answers the request the tap made, with -1 (PERMISSION_DENIED) for both permissions.
            wallpaper.onRequestPermissionsResult(shadowOf(wallpaper).getLastRequestedPermission().requestCode, storage, new int[]{-1, -1});
        }
        // The wait result is ignored, so a missing toast shows up as a null return rather than
        // failing here.
        Launch.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText();
    }

    @Test
    public void wallpaperShowsPictureSavesItOnlyWhenGrantedAndGoesBack() throws Exception {
        wallpaper = Launch.start(WallpaperDetailActivity.class, c -> WallpaperDetailActivity.goWallpaperDetailActivity(c, "file:///android_asset/banner1.png")).get();
        ImageView picture = wallpaper.findViewById(R.id.iv_wallpaper);
        assertTrue(Launch.idleUntil(() -> picture.getDrawable() != null));

        // No rationale is set, so the stub reports the denial as permanent, giving the
        // permanent-denial toast and then the app details settings screen.
        assertEquals("被永久拒绝授权，请手动授予照片媒体访问权限", saveToast(true));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(wallpaper).getNextStartedActivity().getAction());
        // With a rationale shown, the next denial no longer counts as permanent and yields the
        // plain failure toast.
        for (String permission : storage) {
            shadowOf(wallpaper.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        assertEquals("照片媒体访问权限获取失败", saveToast(true));

        shadowOf(wallpaper.getApplication()).grantPermissions(storage);
        // Robolectric's media provider refuses the MIME type image/*; the resolver takes it.
        ShadowContentResolver.registerProviderInternal("media", null);
        // No stream takes the first save: it fails, and no toast says saved.
        assertNull(saveToast(false));
        // Collects the bytes the second save writes.
        var album = new ByteArrayOutputStream();
        // The second save is expected to write through this URI.
        var saved = Uri.withAppendedPath(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "2");
        shadowOf(wallpaper.getContentResolver()).registerOutputStream(saved, album);
        // save2Album reads the saved image back for its file.
        shadowOf(wallpaper.getContentResolver()).registerInputStream(saved, new ByteArrayInputStream(new byte[0]));
        assertEquals("图片已保存到相册", saveToast(false));
        // Non-empty output proves that image bytes reached the album stream.
        assertTrue(album.size() > 0);
        // The loading dialog must be dismissed once saving ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        wallpaper.findViewById(R.id.iv_left_back).performClick();
        assertTrue(wallpaper.isFinishing());
    }
}
