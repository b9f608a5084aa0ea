/*
 * Shows a swipeable gallery of photos with an n/total counter and a close button. It builds on
 * BaseNothingDialog, whose inherited mContext and mContentView it reads. One constructor takes
 * image sources and the other bitmaps, and each leaves the other list null, so the null-and-size
 * checks pick the list that was given. initDialog sets the counter, wires the close button to
 * DialogManager, clears the image cache, and adds a page listener and an adapter. It then selects
 * the starting page.
 */
package com.galroren.layout.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.manager.DialogManager;

import java.util.List;
import java.util.Locale;

public class ViewPhotoDialog extends BaseNothingDialog {
    private int mPosition;
    private List<String> mPics;
    private List<Bitmap> mBitmapList;
    private TextView mShowCurrentPosition;

    /**
     * Source-based variant: each page's image is loaded by ImageLoader from the entry at that
     * page's index.
     */
    public ViewPhotoDialog(Context context, int position, List<String> pics) {
        super(context);
        this.mPosition = position;
        this.mPics = pics;
    }

    /**
     * The argument order is swapped because both list types erase to List, and the same order
     * would give two constructors with one signature.
     */
    public ViewPhotoDialog(Context context, List<Bitmap> bitmaps, int position) {
        super(context);
        this.mPosition = position;
        this.mBitmapList = bitmaps;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_view_photo_land");
    }

    @Override
    public void initDialog() {
        ViewPager vp = (ViewPager) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_viewpager");
        mShowCurrentPosition = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_show_current_position");
        // The counter reads position plus one over the list size, so mPosition 0 with three
        // bitmaps shows 1/3; with no list the layout's own text stays.
        if (mBitmapList!=null&&mBitmapList.size()>0)
        mShowCurrentPosition.setText(String.format(Locale.getDefault(),
                "%d/%d",mPosition+1,mBitmapList.size()));
        if (mPics!=null&&mPics.size()>0)
        mShowCurrentPosition.setText(String.format(Locale.getDefault(),
                "%d/%d",mPosition+1,mPics.size()));
        View close = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to DialogManager rather than a direct dismiss from this dialog.
                DialogManager.getInstance().closeViewPhotoDialog();
            }
        });
        //清楚图片缓存
        ImageLoader.getInstance().clearCache(mContext,false);

        // Uses the selected page index from the listener, while mPosition keeps its starting
        // value.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                if (mBitmapList!=null&&mBitmapList.size()>0)
                mShowCurrentPosition.setText(String.format(Locale.getDefault(),
                        "%d/%d",position+1,mBitmapList.size()));
                if (mPics!=null&&mPics.size()>0)
                mShowCurrentPosition.setText(String.format(Locale.getDefault(),
                        "%d/%d",position+1,mPics.size()));

            }
        });

        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // With neither list holding items there are zero pages and the pager shows
                // nothing.
                if (mBitmapList!=null&&mBitmapList.size()>0) return mBitmapList.size();
                if (mPics!=null&&mPics.size()>0) return mPics.size();
                return 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Pages are keyed by their own view, so identity is the match test.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each call inflates a new ImageView, which destroyItem removes when the pager
                // drops the page.
                ImageView photo = (ImageView) ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_photo_view");
                if (mBitmapList!=null&&mBitmapList.size()>0){
                    Bitmap bitmap = mBitmapList.get(position);
                    photo.setImageBitmap(bitmap);
                    // The photo is added with its own LayoutParams object, sized to
                    // the bitmap's pixels, for example 1080x720.
                    ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                            bitmap.getWidth(), bitmap.getHeight());
                    // Here the layout parameters are a new object sized to the bitmap's pixels,
                    // not a copy of the container's.
                    container.addView(photo, p);
                }
                if (mPics!=null&&mPics.size()>0){
                    ImageLoader.getInstance().loadImage(mPics.get(position),photo,true,"ViewPhotoDialog");
                    // Loaded views take the container's default layout parameters rather than a
                    // bitmap-sized set.
                    container.addView(photo);
                }
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Runs after setAdapter, when the pager knows its page count; an index beyond it is
        // clamped by ViewPager.
        vp.setCurrentItem(mPosition);
    }
}
