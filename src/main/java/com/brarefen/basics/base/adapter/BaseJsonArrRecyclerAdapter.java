/*
 * Base adapter that holds rows as a JSONArray and counts them; subclasses fill each row's view in
 * onBindItem. addAllAndClear swaps in a new array and redraws every row. setOnItemClickListener
 * must be called before any bound row is tapped, because each click calls the listener directly.
 */
package com.brarefen.basics.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseJsonArrRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int pos, JSONObject item);
    }

    private JSONArray mData = new JSONArray();
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void addAllAndClear(JSONArray data) {
        // Keeps the caller's array itself rather than a copy, so later edits to it show up on the
        // next bind.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // optJSONObject yields null for an element that is not an object, and that null reaches
        // onBindItem and the listener.
        JSONObject item = mData.optJSONObject(position);
        holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position, item));
        onBindItem(holder.itemView, item);
    }

    protected abstract void onBindItem(View itemView, JSONObject item);
}
