/*
 * A RelativeLayout that wraps one Pullable content child and switches among it, a no-data view and
 * an error view. Pull checks are forwarded to the child only while it is visible. The extra views
 * are built in the first onLayout, because the content child is read from index 0 and is only
 * there once the children have been added. Image names and hints stored by the two setters are
 * read only when the matching show method runs, and the show methods rely on that first layout
 * pass having already created the views.
 */
package com.galroren.layout.widget.refresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;

public class PullableRelativeLayout extends RelativeLayout implements Pullable {

    /**
     * The first child, cast to Pullable; pull checks and visibility switching go through it.
     */
    private Pullable mDataView;
    private View mNoDataView;
    private View mErrView;
    private ImageView mIvNoData,mIvError;
    private TextView mTvNoData, mTvError;

    /**
     * Makes initView run only once, although onLayout runs on every layout pass.
     */
    private boolean isLayout = false;
    /**
     * Custom no-data image name and hint; a null hint falls back to the default text when the view
     * is shown.
     */
    private String mImgName,mHintMsg;
    private String mErrorImgName,mErrorHintMsg;

    private Context mContext;

    public ImageView getNoDataImageView() { return mIvNoData; }

    public ImageView getErrorImageView() { return mIvError; }

    public PullableRelativeLayout(Context context) {
        super(context);
    }

    public PullableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PullableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must run after the children are attached, since it casts the child at index 0.
     */
    private void initView(Context context) {
        try {
            // A first child that does not implement Pullable makes the cast throw
            // ClassCastException, which is rethrown as IllegalArgumentException.
            mDataView = (Pullable) getChildAt(0);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("The child control (mDataView) of PullableRelativeLayout must inherit from Pullable!!!");
        }
        mContext = context;
        mNoDataView = ReflectResource.getInstance(context).getLayoutView("galroren_view_no_data_2");
        mIvNoData = (ImageView) ReflectResource.getInstance(context).getWidgetView(mNoDataView,"galroren_iv_nodata");
        mTvNoData = (TextView)  ReflectResource.getInstance(context).getWidgetView(mNoDataView,"galroren_tv_nodata");

        mErrView = ReflectResource.getInstance(context).getLayoutView("galroren_view_err_data_2");
        mIvError = (ImageView) ReflectResource.getInstance(context).getWidgetView(mErrView,"galroren_iv_error_logo");
        mTvError = (TextView)  ReflectResource.getInstance(context).getWidgetView(mErrView,"galroren_tv_error_hint");



        RelativeLayout.LayoutParams paramC1= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams paramC2= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        // Added after the content child, so the no-data and error views sit at indices 1 and 2 and
        // draw above it, both filling the parent.
        addView(mNoDataView,paramC1);
        addView(mErrView,paramC2);

        ((View)mDataView).setVisibility(View.VISIBLE);
        // The starting state shows the content with both other views hidden.
        mNoDataView.setVisibility(View.GONE);

        mErrView.setVisibility(View.GONE);
    }

    /**
     * Only stores the values; they take effect on the next showNoDataView call.
     */
    public void setNoDataViewData(String imgName,String hintMsg){
        mImgName = imgName;
        mHintMsg = hintMsg;
    }

    public void setErrorViewData(String imgName,String hintMsg){
        mErrorImgName = imgName;
        mErrorHintMsg = hintMsg;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sets up the views on the first layout pass only, before super.onLayout lays out the
        // children.
        if (!isLayout) {
            isLayout = true;
            initView(getContext());
        }
        super.onLayout(changed, l, t, r, b);
    }
    @Override
    public boolean canPullDown() {
        // While the content is hidden behind the no-data or error view, pull-down is always
        // allowed and pull-up, below, never is.
        if (((View)mDataView).getVisibility() == View.VISIBLE) {
            return mDataView.canPullDown();
        } else {
            return true;
        }
    }
    @Override
    public boolean canPullUp() {
        if (((View)mDataView).getVisibility() == View.VISIBLE) {
            return mDataView.canPullUp();
        } else {
            return false;
        }
    }

    public void showDataView() {
        ((View)mDataView).setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
        mErrView.setVisibility(View.GONE);
    }

    public void showNoDataView() {
        showNoDataView(false);
    }

    /**
     * isLessen sets the image to 110 by 105 dp through setLayoutParams; nothing here restores the
     * old size for later calls.
     */
    public void showNoDataView(boolean isLessen) {
        if(isLessen) setLayoutParams(mIvNoData);
        ((View)mDataView).setVisibility(View.GONE);

        // The custom image is applied only when its name is not empty and starts with the galroren
        // prefix; otherwise the image already in the view stays.
        if(!TextUtils.isEmpty(mImgName) && mImgName.startsWith("galroren")){
            mIvNoData.setImageResource(ReflectResource.getInstance(mContext).getDrawableId(mImgName));
        }
        // A null hint uses the default text from KvStore, while an empty string is shown as it is.
        mTvNoData.setText(mHintMsg == null?KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_nodata_lable"):mHintMsg);

        mNoDataView.setVisibility(View.VISIBLE);
        mErrView.setVisibility(View.GONE);
    }

    public void showErrDataView() {
        showErrDataView(false);
    }

    /**
     * Mirrors showNoDataView for the error view; here the no-data view is hidden before the image
     * and text are set.
     */
    public void showErrDataView(boolean isLessen) {
        if(isLessen) setLayoutParams(mIvError);
        ((View)mDataView).setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(mErrorImgName) && mErrorImgName.startsWith("galroren")){
            mIvError.setImageResource(ReflectResource.getInstance(mContext).getDrawableId(mErrorImgName));
        }
        mTvError.setText(mErrorHintMsg == null?KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_view_errdata_lable"):mErrorHintMsg);
        mErrView.setVisibility(View.VISIBLE);
    }

    /**
     * The image's params are cast to LinearLayout.LayoutParams, so its parent must be a
     * LinearLayout or the cast throws. Width 110 dp and height 105 dp are turned into pixels by
     * ScreenUtil.dip2px.
     */
    private void setLayoutParams(ImageView mImageView) {
        LinearLayout.LayoutParams noDataParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        noDataParams.height = ScreenUtil.dip2px(mContext, 105);
        noDataParams.width = ScreenUtil.dip2px(mContext, 110);
        mImageView.setLayoutParams(noDataParams);
    }
}
