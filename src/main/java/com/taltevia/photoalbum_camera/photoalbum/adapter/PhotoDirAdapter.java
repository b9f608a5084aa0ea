/*
 * Adapts a list of ImageFloderDir to a RecyclerView. onCreateViewHolder inflates the row layout,
 * found by name through ReflectResource, and looks up its three widgets once, caching them in a
 * DirHolder. onBindViewHolder then fills those widgets from the item and attaches a click
 * listener. The list is kept by reference, so the caller's later changes show once the adapter is
 * notified.
 */
package com.taltevia.photoalbum_camera.photoalbum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldanor.resloader.ReflectResource;
import com.taltevia.photoalbum_camera.photoalbum.bean.ImageFloderDir;

import java.util.List;

/**
 * One row per image folder (layout mixsdk_item_photodir: thumbnail mixsdk_id_dir_item_image,
 * folder name mixsdk_id_dir_item_name, image count mixsdk_id_dir_item_count); a tap on a row goes
 * to the ItemClickListener.
 */
public class PhotoDirAdapter extends RecyclerView.Adapter<PhotoDirAdapter.DirHolder> {

    private final Context mContext;
    private final List<ImageFloderDir> mDatas;
    /**
     * Can be set or replaced at any time, because each click reads it when it happens; taps made
     * while no listener is set do nothing.
     */
    private ItemClickListener mItemClickListener;

    public PhotoDirAdapter(Context context, List<ImageFloderDir> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public DirHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReflectResource res = ReflectResource.getInstance(mContext);
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(res.getLayoutId("mixsdk_item_photodir"), parent, false);
        return new DirHolder(view,
                res.<ImageView>getWidgetView(view, "mixsdk_id_dir_item_image"),
                res.<TextView>getWidgetView(view, "mixsdk_id_dir_item_name"),
                res.<TextView>getWidgetView(view, "mixsdk_id_dir_item_count"));
    }

    @Override
    public void onBindViewHolder(DirHolder holder, int position) {
        final ImageFloderDir item = mDatas.get(position);
        // A folder whose thumbnail has not been decoded yet has a null bitmap, which clears the
        // image.
        holder.image.setImageBitmap(item.getBitmap());
        holder.name.setText(item.getName());
        holder.count.setText(String.valueOf(item.getCount()));
        // Each bind creates a new listener that captures this item, replacing the listener left
        // from the row's previous use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is looked up at click time rather than taken from the bind, so
                    // it follows list changes made since then. indexOf relies on equals, which
                    // ImageFloderDir does not override, so it finds this exact object and gives -1
                    // if the item has been removed.
                    int position = mDatas.indexOf(item);
                    mItemClickListener.itemClick(v, position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface ItemClickListener {
        void itemClick(View v, int position, ImageFloderDir item);
    }

    /**
     * Caches the row's widgets so that binding does not search the view tree again.
     */
    static class DirHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView count;

        DirHolder(View itemView, ImageView image, TextView name, TextView count) {
            super(itemView);
            this.image = image;
            this.name = name;
            this.count = count;
        }
    }
}
