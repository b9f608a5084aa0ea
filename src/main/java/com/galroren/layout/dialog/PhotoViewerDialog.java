/*
 * Shows a swipeable gallery with a page counter and a close button, fed either by image sources or
 * by bitmaps depending on the constructor. Each constructor sets only one of the two lists, and
 * every branch tests both. So only the list that was given, if non-empty, drives the counter, the
 * page count and the pages. initDialog clears the image cache, attaches a listener that updates
 * the counter, and installs an adapter that inflates one ImageView per page. Only then does it
 * move to the starting position.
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
import com.galroren.layout.dialogs.DialogManager2;

import java.util.List;
import java.util.Locale;

public class PhotoViewerDialog extends BaseNothingDialog2 {
    /**
     * Starting page index, expected within 0 to list size minus one; the counter shows it plus
     * one, so position 2 with five images reads 3/5.
     */
    private int position;
    private List<String> pics;
    private List<Bitmap> bitmaps;
    private TextView pageCounter;

    public PhotoViewerDialog(Context context, int position, List<String> imageSources) {
        super(context);
        this.position = position;
        this.pics = imageSources;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_view_photo_land");
    }

    @Override
    public void initDialog() {
        ViewPager pager = (ViewPager) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_viewpager");
        pageCounter = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_show_current_position");
        if (bitmaps != null && bitmaps.size() > 0) {
            // With a null or empty list neither branch runs, so the counter keeps its layout text
            // and the adapter reports zero pages.
            pageCounter.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, bitmaps.size()));
        }
        if (pics != null && pics.size() > 0) {
            pageCounter.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, pics.size()));
        }
        View btnClose = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_close");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissPhotoViewDialog();
            }
        });
        //清楚图片缓存
        ImageLoader.getInstance().clearCache(mContext, false);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the field, so the field keeps the starting index while the
                // counter follows the selected page.
                super.onPageSelected(position);

                if (bitmaps != null && bitmaps.size() > 0)
                    pageCounter.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, bitmaps.size()));
                if (pics != null && pics.size() > 0)
                    pageCounter.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, pics.size()));

            }
        });

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                if (bitmaps != null && bitmaps.size() > 0)
                    return bitmaps.size();
                if (pics != null && pics.size() > 0)
                    return pics.size();
                return 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison matches each view to its page.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh ImageView is inflated for every page and removed again in destroyItem
                // when the pager drops that page.
                ImageView photo = (ImageView) ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_photo_view");
                if (bitmaps != null && bitmaps.size() > 0) {
                    Bitmap bitmap = bitmaps.get(position);
                    photo.setImageBitmap(bitmap);
                    // Uses a copy of the container's LayoutParams, set to the bitmap size, for
                    // example 600x400.
                    ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(container.getLayoutParams());
                    p.width = bitmap.getWidth();
                    p.height = bitmap.getHeight();
                    container.addView(photo, p);
                }
                if (pics != null && pics.size() > 0) {
                    // The source and the view are handed to ImageLoader, and the view is added
                    // with the container's default layout parameters.
                    ImageLoader.getInstance().loadImage(pics.get(position), photo, true, "ViewPhotoDialog");
                    container.addView(photo);
                }
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        // The adapter is set first so the pager knows its page count; ViewPager clamps an
        // out-of-range index to the available pages.
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
    }

    /**
     * List<String> and List<Bitmap> erase to the same type, so this constructor is told apart from
     * the other only by its reversed argument order.
     */
    public PhotoViewerDialog(Context context, List<Bitmap> bitmapList, int position) {
        super(context);
        this.position = position;
        this.bitmaps = bitmapList;
    }
}
