/*
 * Shows a popup listing the image folders passed to the constructor, and reports a tapped folder
 * through OnImageDirSelected. initViewData first shows only the loading view, fills each folder's
 * bitmap on a background thread, then uses a Handler to attach the adapter and swap the loading
 * view for the list. initListener reads mAdapter, so it needs initViewData to have run first.
 * showAtDropDownCenter toggles the window between shown and dismissed.
 */
package com.taltevia.photoalbum_camera.photoalbum.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.raldanor.resloader.ReflectResource;
import com.taltevia.photoalbum_camera.base.BaseIViewPopupwindow;
import com.taltevia.photoalbum_camera.photoalbum.adapter.PhotoDirAdapter;
import com.taltevia.photoalbum_camera.photoalbum.bean.ImageFloderDir;
import com.taltevia.photoalbum_camera.photoalbum.util.PhotoAlbumPresense;
import com.taltevia.photoalbum_camera.photoalbum.util.XLinearLayoutManager;
import com.taltevia.widget.RecyclerView;

import java.util.List;

public class ListImageDirPopupWindow extends BaseIViewPopupwindow implements PopupWindow.OnDismissListener {

    RecyclerView mRrecyclerView;

    private RelativeLayout mLoadingView;

    LinearLayout mTempFlag;

    List<ImageFloderDir> mImageFloders;

    PhotoDirAdapter mAdapter;

    private OnImageDirSelected onImageDirSelected;

    @Override
    public void initView() {

        mRrecyclerView = (RecyclerView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_recycleview");

        mLoadingView = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_rlay_loading");

        mTempFlag = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_temp001");
    }

    @Override
    public void initViewData() {
        mTempFlag.setVisibility(View.GONE);
        mRrecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        // The adapter shares the same list that the background thread fills with bitmaps, and it
        // is attached to the RecyclerView only in handleMessage, after that loop has finished.
        mAdapter = new PhotoDirAdapter(mContext, mImageFloders);
        mRrecyclerView.setLayoutManager(new XLinearLayoutManager(mContext));
        // This Handler is created on the thread that calls initViewData, so handleMessage runs on
        // that thread's Looper, which is where the view changes below must happen.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                mRrecyclerView.setAdapter(mAdapter);
                mLoadingView.setVisibility(View.GONE);
                mTempFlag.setVisibility(View.VISIBLE);
                mRrecyclerView.setVisibility(View.VISIBLE);
            }
        };
        // Load folder thumbnails off the UI thread, then show the list
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageFloderDir floderDir;
                for (int i = 0; i < mImageFloders.size(); i++) {
                    floderDir = mImageFloders.get(i);
                    // Replaces each folder's bitmap with one built from its first image path,
                    // passing 100 and 100 as the requested size.
                    floderDir.setBitmap(PhotoAlbumPresense.revitionImageSize(floderDir.getFirstImagePath(), 100, 100));
                }
                // The message's content is never read; the 100 ms delay only postpones the swap
                // from the loading view to the list.
                handler.sendEmptyMessageDelayed(1, 100);
            }
        }).start();

    }

    @Override
    public void initListener() {

        mAdapter.setItemClickListener(new PhotoDirAdapter.ItemClickListener() {
            @Override
            public void itemClick(View v, int position, ImageFloderDir item) {
                // With no listener set, a tap on a folder is ignored.
                if (onImageDirSelected != null) {
                    onImageDirSelected.selected(item);
                }
            }
        });

        this.setOnDismissListener(this);
    }

    public ListImageDirPopupWindow(Context context, List<ImageFloderDir> mImageFloders) {
        super(context);
        this.mImageFloders = mImageFloders;
        setContentView("mixsdk_popwin_photodir");
    }

    public void showAtDropDownCenter(View anchor) {
        if (!isShowing()) {
            int[] windowPos = new int[2];
            anchor.getLocationOnScreen(windowPos);
            // Places the popup's top-left corner at x 0 and at the anchor's own screen y, so an
            // anchor whose top is at screen y 240 gets the popup at (0, 240), over the anchor
            // rather than below it.
            showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, windowPos[1]);
        } else {
            dismiss();
        }
    }

    public void setOnImageDirSelected(OnImageDirSelected mOnImageDirSelected) {
        this.onImageDirSelected = mOnImageDirSelected;
    }

    public interface OnImageDirSelected {
        void selected(ImageFloderDir floder);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
