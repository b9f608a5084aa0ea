/*
 * Pager adapter that builds each picture page on demand: instantiateItem inflates a new ImageView,
 * starts the image load and adds the view, and destroyItem removes it again.
 */
package com.galroren.layout.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.GlideUtils;

import java.util.ArrayList;

/**
 * A pager of full-size pictures loaded from their URLs (the feedback detail). A tap on a picture
 * is passed to the given click listener.
 */
public class PhotoViewPagerAdapter extends PagerAdapter {

    /**
     * The caller's list is kept, not copied, so changes to it need notifyDataSetChanged before the
     * pager shows them.
     */
    private ArrayList<String> datas;
    private Activity activity;
    private View.OnClickListener onClickListener;

    public PhotoViewPagerAdapter(ArrayList<String> datas, Activity activity, View.OnClickListener onClickListener) {
        this.datas = datas;
        this.activity = activity;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is what marks the page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same single-ImageView page layout as the photo viewer dialog.
        ImageView photo = (ImageView) ReflectResource.getInstance(activity).getLayoutView("galroren_dialog_photo_view");
        // Runs for every instantiation, so scrolling back to a destroyed page calls showImageView
        // for its URL again.
        GlideUtils.showImageView(activity, datas.get(position), photo);
        photo.setOnClickListener(onClickListener);
        container.addView(photo);
        return photo;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Nothing is cached, so a removed page is rebuilt from scratch the next time it is needed.
        container.removeView((View) object);
    }
}
