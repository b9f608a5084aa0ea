/*
 * Wraps a single Pullable child with two extra panels: a no-data view and an error view with a
 * retry button. Exactly one of the three shows at a time. The child is picked up and the panels
 * are inflated by resource name on the first onLayout, so the show methods work only after that
 * pass. Pull checks go to the child while it is visible; otherwise pull-down is allowed and
 * pull-up refused. Tapping retry calls the registered onRetryListener, if any.
 */
package com.galroren.layout.widget.refresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.util.KvStore;

/**
 * 定义一个布局，它必须包含一个孩子。它的作用是对这个孩子进行滑动事件判断，
 * 当满足某个条件时，激活滑动刷新操作。
 *
 */
public class FaqPullableLinearLayout extends LinearLayout implements Pullable {



    private View mNoDataView;
    private View mErrView;

    /**
     * Child 0 as found on the first layout; it is cast to View whenever its visibility is read or
     * changed.
     */
    private Pullable mDataView;
    /**
     * Guards the one-time setup in onLayout, so later layout passes do not add the panels again.
     */
    private boolean isLayout = false;

    /**
     * May stay null; the retry click checks for it before calling.
     */
    private onRetryListener retryListener;

    public FaqPullableLinearLayout(Context context) {
        super(context);

    }
    public FaqPullableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public FaqPullableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FaqPullableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr,defStyleRes );
    }


    public interface onRetryListener{
        void onReTry();
    }

    public void setRetryListener(onRetryListener retryListener){
        this.retryListener = retryListener;
    }
    /**
     * Both panels are added after the data child with MATCH_PARENT sizes and start hidden, so the
     * first screen shows the data child. The retry label text is looked up through KvStore by key.
     */
    private void initView(Context context) {
        mNoDataView = ReflectResource.getInstance(context).getLayoutView("galroren_view_no_data_nomal");
        mErrView = ReflectResource.getInstance(context).getLayoutView("galroren_view_err_data_nomal");
        LayoutParams headerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutParams footerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mNoDataView, headerLayoutParams);
        addView(mErrView, footerLayoutParams);

        ((View)mDataView).setVisibility(VISIBLE);
        mNoDataView.setVisibility(GONE);
        mErrView.setVisibility(GONE);

        TextView tvRetry = (TextView) ReflectResource.getInstance(context).getWidgetView(mErrView, "galroren_view_err_nomal_retry");
        tvRetry.setText(KvStore.getInstance().getStringOrResource(context,"galroren_layout_account_faq_retry"));
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(retryListener!=null){
                    retryListener.onReTry();
                }
            }
        });
    }
    /**
     * isLayout is set before initView runs, so the layout requests that addView triggers find
     * setup already done. super.onLayout then positions all children, including the new panels.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isLayout) {
            // 这里是第一次进来的时候做一些初始化
            try {
                // Child 0 must implement Pullable; a failed cast is rethrown as
                // IllegalArgumentException with the message below.
                mDataView = (Pullable)getChildAt(0);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException(
                        "The child control (mDataView) of FaqPullableLinearLayout must inherit from Pullable!!!");
            }
            isLayout = true;

            initView(this.getContext());
        }
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    public boolean canPullDown() {
        // While the no-data or error panel is showing, pull-down is always allowed, so a refresh
        // can still be started from those screens.
        if(((View)mDataView).getVisibility()==VISIBLE){
            return mDataView.canPullDown();
        }else {
            return true;
        }
    }


    @Override
    public boolean canPullUp() {
        // Pull-up is refused whenever the data child is hidden, so load-more cannot start on the
        // no-data or error screen.
        if(((View)mDataView).getVisibility()==VISIBLE){
            return mDataView.canPullUp();
        }else {
            return false;
        }
    }
    /**
     * Each show method makes exactly one of the three views visible and hides the other two with
     * GONE, so they take no space. All three need the first layout to have run, since the fields
     * are null before it.
     */
    public void showDataView(){
        ((View)mDataView).setVisibility(VISIBLE);
        mNoDataView.setVisibility(GONE);
        mErrView.setVisibility(GONE);
    }

    public  void showNoDataView(){
        ((View)mDataView).setVisibility(GONE);
        mNoDataView.setVisibility(VISIBLE);
        mErrView.setVisibility(GONE);
    }

    public  void showErrDataView(){
        ((View)mDataView).setVisibility(GONE);
        mNoDataView.setVisibility(GONE);
        mErrView.setVisibility(VISIBLE);
    }

}
