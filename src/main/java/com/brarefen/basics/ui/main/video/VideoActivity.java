/*
 * Shows one video from a JSON string passed as an intent extra, with its title, a player and a
 * rounded poster, above a two-column grid of further videos read from the bundled asset
 * "video.json". initView sets up the grid and then loads data through initData. onNewIntent swaps
 * in the new intent and reruns initData, so the same activity reloads in place. Tapping a grid
 * item launches this activity again with that item's JSON. Back presses go to the player first,
 * and all playback is released on pause.
 */
package com.brarefen.basics.ui.main.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brarefen.basecore.VTBEventMgr;
import com.brarefen.basics.R;
import com.brarefen.basics.adapter.RecyclerJsonObjAdapter;
import com.brarefen.basics.base.adapter.BaseJsonArrRecyclerAdapter;
import com.brarefen.basics.databinding.ActivityVideoBinding;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends BaseActivity<ActivityVideoBinding, BasePresenter> implements BaseJsonArrRecyclerAdapter.OnItemClickListener {


    /**
     * Extra key shared by goVideoActivity and initData; its value is a JSON object string that
     * initData reads for "title", "video" and "banner".
     */
    private static final String INTENT_DATA_KEY = "INTENT_DATA_KEY";
    private RecyclerJsonObjAdapter recyclerJsonObjAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_video);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initData reads getIntent(), so without this call a reused activity would reload the old
        // video's extras.
        setIntent(intent);
        try {
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        binding.setOnClickListener(this::onClickCallback);
        binding.recyclerview.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        binding.recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int space = ConvertUtils.dp2px(18);
                // Even adapter positions are the left column. With space S, the left cell gets S
                // on its left and S/3 on its right, and the right cell mirrors this, so outer
                // edges get S and the middle gap is 2S/3. For example, 54px gives 54, 18 and a
                // 36px gap.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.left = space;
                    outRect.right = space / 3;
                } else {
                    outRect.left = space / 3;
                    outRect.right = space;
                }
                outRect.top = outRect.bottom = space / 3;
            }
        });
        recyclerJsonObjAdapter = new RecyclerJsonObjAdapter(mContext);
        recyclerJsonObjAdapter.setViewType(3331);
        recyclerJsonObjAdapter.setOnItemClickListener(this);
        binding.recyclerview.setAdapter(recyclerJsonObjAdapter);
        try {
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VTBEventMgr.getInstance().statEventActivity(this);
    }

    private void initData() throws JSONException {
        String jsonData = getIntent().getStringExtra(INTENT_DATA_KEY);
        // A missing key makes getString throw JSONException, which the callers only print. Every
        // step after the failing one is then skipped, such as the poster or the grid.
        JSONObject jsoData = new JSONObject(jsonData);
        binding.tvVideoTitle.setText(jsoData.getString("title"));
        binding.video.setUp(jsoData.getString("video"),jsoData.getString("title"));
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(ConvertUtils.dp2px(10)));
        Glide.with(binding.video.posterImageView).load(jsoData.getString("banner")).apply(options).into(binding.video.posterImageView);
        // The grid list comes from the asset file on every call, not from the intent, so each
        // reload shows the same list.
        String data = ResourceUtils.readAssets2String("video.json");
        JSONArray dataJso = new JSONArray(data);
        recyclerJsonObjAdapter.addAllAndClear(dataJso);
    }

    @Override
    public void bindEvent() {

    }


    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.iv_left_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player used the press itself, for example to leave
        // fullscreen, and the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback when the screen is left, including when a grid tap
        // starts a new video.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onItemClick(View view, int pos, JSONObject item) {
        // The clicked item's JSON becomes the new extra, so each grid entry must carry the keys
        // initData reads.
        goVideoActivity(mContext, item.toString());
    }

    public static void goVideoActivity(Context context, String jsoStr) {
        context.startActivity(new Intent(context, VideoActivity.class).putExtra(INTENT_DATA_KEY, jsoStr));
    }

}
