/*
 * Hand-written view binding for the video screen. bind looks up the grid, title, player and back
 * button once in the given root and keeps them as fields. The back button stays private and is
 * reachable only through setOnClickListener.
 */
package com.brarefen.basics.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.brarefen.basics.R;

public class ActivityVideoBinding {

    public final RecyclerView recyclerview;
    public final TextView tvVideoTitle;
    public final JzvdStd video;
    private final View mBack;

    private ActivityVideoBinding(View root) {
        recyclerview = root.findViewById(R.id.recyclerview);
        tvVideoTitle = root.findViewById(R.id.tv_video_title);
        video = root.findViewById(R.id.video);
        mBack = root.findViewById(R.id.iv_left_back);
    }

    /**
     * BaseActivity finds this static bind(View) by reflection, so its name and parameter type must
     * stay as they are.
     */
    public static ActivityVideoBinding bind(View root) {
        return new ActivityVideoBinding(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }
}
