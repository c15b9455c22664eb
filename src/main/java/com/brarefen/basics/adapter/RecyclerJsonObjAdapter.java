/*
 * Renders each JSON item of the inherited array as a video card: a title text plus a banner image
 * that Glide loads from the item's "banner" value. Every position reports the single view type
 * stored by setViewType. onCreateViewHolder ignores that type and inflates the same item layout
 * for all rows. The base class supplies the data and click wiring and calls onBindItem for each
 * row.
 */
package com.brarefen.basics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.basics.R;
import com.brarefen.basics.base.adapter.BaseJsonArrRecyclerAdapter;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

/** View type 3331 is the video item. */
public class RecyclerJsonObjAdapter extends BaseJsonArrRecyclerAdapter {

    private final Context mContext;
    /**
     * Stays 0 until setViewType is called; getItemViewType returns it for every position.
     */
    private int mViewType;

    public RecyclerJsonObjAdapter(Context context) {
        mContext = context;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; passing
        // false for attachToRoot leaves adding the row to the RecyclerView itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(View itemView, JSONObject item) {
        ((TextView) itemView.findViewById(R.id.tv_title)).setText(item.optString("title"));
        ImageView banner = itemView.findViewById(R.id.iv_banner);
        // Glide loads the banner asynchronously, so the image may appear after binding returns.
        Glide.with(banner).load(item.optString("banner")).into(banner);
    }
}
