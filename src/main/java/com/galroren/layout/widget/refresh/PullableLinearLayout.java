/*
 * Turns its first two children into a header and a list, then appends an empty-state view and an
 * error view, both loaded by layout name through ReflectResource. This setup runs once, on the
 * first layout pass. After that, the three show methods switch between the data, empty and error
 * states by changing visibilities. The show methods need that first layout to have happened,
 * because every view field is null until then. Pulling down is always allowed and pulling up never
 * is.
 */
package com.galroren.layout.widget.refresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.widget.NoScrollListView;

/**
 * 可下拉的LinearLayout
 */
public class PullableLinearLayout extends LinearLayout implements Pullable {

    /**
     * Makes onLayout look up children and add views only once; otherwise each layout pass would
     * append another empty and error view.
     */
    private boolean   isLayout = false;
    private View      mNoDataView;
    private View      mErrView;
    private View      mTopDataView;
    private ListView mDataView;

    public PullableLinearLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public PullableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableLinearLayout(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PullableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context){
        // The two loaded views are added after the declared children, so they become children 2
        // and 3.
        mNoDataView = ReflectResource.getInstance(context).getLayoutView("galroren_view_no_data");
        mErrView = ReflectResource.getInstance(context).getLayoutView("galroren_view_err_data");
        RelativeLayout.LayoutParams noDataLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams errLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mNoDataView,noDataLp);
        this.addView(mErrView,errLp);
        // Starts in the data state, the same visibilities showDataView sets.
        mTopDataView.setVisibility(VISIBLE);
        mDataView.setVisibility(VISIBLE);
        mNoDataView.setVisibility(GONE);
        mErrView.setVisibility(GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isLayout){
            // 0是TopView，1是数据列表
            mTopDataView = getChildAt(0);
            try {
                // A child 1 that is not a NoScrollListView fails this cast and is rethrown as
                // IllegalArgumentException.
                mDataView = (NoScrollListView) getChildAt(1);
            }catch (Exception e){
                e.printStackTrace();
                throw new IllegalArgumentException(
                        "The child control (mDataView) of PullableRelativeLayout must inherit from Pullable!!!");
            }
            isLayout = true;
            initView(getContext());
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean canPullDown() {
        // Unconditional, so every pull-down gesture is allowed regardless of scroll position.
        return true;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }


    public void showDataView(){
        mTopDataView.setVisibility(VISIBLE);
        mDataView.setVisibility(VISIBLE);
        mNoDataView.setVisibility(GONE);
        mErrView.setVisibility(GONE);
    }

    /**
     * The header is hidden with the list, so only the empty view remains visible.
     */
    public void showNoDataView(){
        mTopDataView.setVisibility(GONE);
        mDataView.setVisibility(GONE);
        mNoDataView.setVisibility(VISIBLE);
        mErrView.setVisibility(GONE);
    }

    public void showErrDataView(){
        mTopDataView.setVisibility(GONE);
        mDataView.setVisibility(GONE);
        mNoDataView.setVisibility(GONE);
        mErrView.setVisibility(VISIBLE);
    }
}
