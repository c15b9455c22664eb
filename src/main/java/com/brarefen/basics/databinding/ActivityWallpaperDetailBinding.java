/*
 * View binding for the wallpaper detail screen that keeps only the root and finds views on each
 * call. One listener serves both the back button and the title-right button, and setUrl loads the
 * picture with Glide.
 */
package com.brarefen.basics.databinding;

import android.view.View;
import android.widget.ImageView;

import com.brarefen.basics.R;
import com.bumptech.glide.Glide;

public class ActivityWallpaperDetailBinding {

    private final View mRoot;

    private ActivityWallpaperDetailBinding(View root) {
        mRoot = root;
    }

    /**
     * Must keep this static bind(View) signature for BaseActivity's reflective lookup.
     */
    public static ActivityWallpaperDetailBinding bind(View root) {
        return new ActivityWallpaperDetailBinding(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Both views share one listener, so it has to tell them apart, for example by view id.
        mRoot.findViewById(R.id.iv_left_back).setOnClickListener(listener);
        mRoot.findViewById(R.id.tv_title_right).setOnClickListener(listener);
    }

    public void setUrl(String url) {
        ImageView image = mRoot.findViewById(R.id.iv_wallpaper);
        Glide.with(image).load(url).into(image);
    }
}
