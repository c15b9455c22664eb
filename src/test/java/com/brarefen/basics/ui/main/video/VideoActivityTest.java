package com.brarefen.basics.ui.main.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.brarefen.basics.Launch;
import com.brarefen.basics.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private VideoActivity activity;
    private RecyclerView grid;
    private JzvdStd video;

    /** Opens the screen with the JSON of item pos of video.json, or with one lacking "video". */
    private JSONArray open(int pos) throws Exception {
        JSONArray videos = new JSONArray(ResourceUtils.readAssets2String("video.json"));
        String json = pos < 0 ? "{\"title\":\"无视频\"}" : videos.getString(pos);
        activity = Launch.start(VideoActivity.class, c -> VideoActivity.goVideoActivity(c, json));
        grid = activity.findViewById(R.id.recyclerview);
        video = activity.findViewById(R.id.video);
        return videos;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private String title() {
        return text(activity.findViewById(R.id.tv_video_title));
    }

    @Test
    public void showsVideoAndGrid() throws Exception {
        JSONArray videos = open(2);
        String title = videos.getJSONObject(2).getString("title");
        assertEquals(title, title());
        assertEquals(title, text(video.titleTextView));
        assertTrue(Launch.idleUntil(() -> video.posterImageView.getDrawable() != null));
        assertEquals(videos.length(), grid.getAdapter().getItemCount());
        assertEquals(videos.getJSONObject(0).getString("title"), text(grid.getChildAt(0).findViewById(R.id.tv_title)));
        assertEquals(ConvertUtils.dp2px(18), grid.getChildAt(0).getLeft());
        assertEquals(ConvertUtils.dp2px(18), grid.getWidth() - grid.getChildAt(1).getRight());
    }

    @Test
    public void tappedItemReloadsScreen() throws Exception {
        JSONArray videos = open(0);
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(videos.getString(1), next.getStringExtra("INTENT_DATA_KEY"));
        activity.onNewIntent(next);
        assertEquals(videos.getJSONObject(1).getString("title"), title());
    }

    @Test
    public void badExtraKeepsScreenOpen() throws Exception {
        open(-1);
        assertFalse(activity.isFinishing());
        assertEquals("无视频", title());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void backLeavesFullscreenThenCloses() throws Exception {
        open(0);
        Jzvd.setCurrentJzvd(video);
        video.gotoFullscreen();
        activity.findViewById(R.id.iv_left_back).performClick();
        assertEquals(Jzvd.SCREEN_NORMAL, video.screen);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_left_back).performClick();
        assertTrue(activity.isFinishing());
        activity.onPause();
        assertNull(Jzvd.CURRENT_JZVD);
    }
}
