package com.brarefen.basics.ui.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.brarefen.basics.Host;
import com.brarefen.basics.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private static final String VIDEO = "{\"title\":\"晚霞\",\"video\":\"https://example.com/v.mp4\",\"banner\":\"file:///android_asset/banner1.png\"}";

    private ActivityController<VideoActivity> start(String json) {
        return Host.start(VideoActivity.class, caller -> VideoActivity.goVideoActivity(caller, json));
    }

    @Test
    public void showsVideoAndGrid() throws Exception {
        VideoActivity activity = start(VIDEO).get();
        JzvdStd video = activity.findViewById(R.id.video);
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        JSONArray videos = new JSONArray(ResourceUtils.readAssets2String("video.json"));

        assertEquals("晚霞", ((TextView) activity.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("晚霞", video.titleTextView.getText().toString());
        assertTrue(Host.idleUntil(() -> video.posterImageView.getDrawable() != null));
        assertEquals(videos.length(), grid.getAdapter().getItemCount());
        TextView firstTitle = grid.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals(videos.getJSONObject(0).getString("title"), firstTitle.getText().toString());
        assertEquals(ConvertUtils.dp2px(18), grid.getChildAt(0).getLeft());
        assertEquals(ConvertUtils.dp2px(18), grid.getWidth() - grid.getChildAt(1).getRight());
    }

    @Test
    public void tappedItemReloadsScreen() throws Exception {
        ActivityController<VideoActivity> controller = start(VIDEO);
        RecyclerView grid = controller.get().findViewById(R.id.recyclerview);
        grid.getChildAt(1).performClick();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        JSONObject item = new JSONArray(ResourceUtils.readAssets2String("video.json")).getJSONObject(1);
        assertEquals(item.toString(), next.getStringExtra("INTENT_DATA_KEY"));
        controller.newIntent(next);
        assertEquals(item.getString("title"), ((TextView) controller.get().findViewById(R.id.tv_video_title)).getText().toString());
    }

    @Test
    public void badExtraKeepsScreenOpen() {
        VideoActivity activity = start("{\"title\":\"无视频\"}").get();

        assertFalse(activity.isFinishing());
        assertEquals("无视频", ((TextView) activity.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void backLeavesFullscreenThenCloses() {
        ActivityController<VideoActivity> controller = start(VIDEO);
        VideoActivity activity = controller.get();
        JzvdStd video = activity.findViewById(R.id.video);
        Jzvd.setCurrentJzvd(video);
        video.gotoFullscreen();

        activity.findViewById(R.id.iv_left_back).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(Jzvd.SCREEN_NORMAL, video.screen);
        activity.findViewById(R.id.iv_left_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause();
        assertNull(Jzvd.CURRENT_JZVD);
    }
}
