package com.brarefen.basics.databinding;

import android.view.View;
import android.widget.ImageView;

import com.brarefen.basics.R;
import com.bumptech.glide.Glide;

/**
 * Binding of activity_wallpaper_detail, written as the data binding compiler would generate it.
 */
public class ActivityWallpaperDetailBinding {

    private final View root;
    private final ImageView ivWallpaper;

    private ActivityWallpaperDetailBinding(View root) {
        this.root = root;
        ivWallpaper = root.findViewById(R.id.iv_wallpaper);
    }

    public static ActivityWallpaperDetailBinding bind(View root) {
        return new ActivityWallpaperDetailBinding(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        root.findViewById(R.id.iv_left_back).setOnClickListener(listener);
        root.findViewById(R.id.tv_title_right).setOnClickListener(listener);
    }

    /** Shows the image at the URL. */
    public void setUrl(String url) {
        Glide.with(ivWallpaper).load(url).into(ivWallpaper);
    }
}
