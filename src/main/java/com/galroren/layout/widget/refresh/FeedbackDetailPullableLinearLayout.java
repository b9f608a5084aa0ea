/*
 * Same three-panel layout as the FAQ variant: it holds its first child as a plain View beside
 * inflated no-data and error panels and shows one at a time. hideAllView can also hide all three.
 * Pull-down is always allowed and pull-up always refused, whatever is showing. Setup happens on
 * the first onLayout, so the show and hide methods need that pass to have run first.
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
public class FeedbackDetailPullableLinearLayout extends LinearLayout implements Pullable {

    
	private View mNoDataView;
    private View mErrView;

	/**
	 * Any View is accepted here; unlike the FAQ layout, no Pullable cast is made.
	 */
	private View mDataView;
	/**
	 * Set before initView, so repeated layout passes skip the one-time setup.
	 */
	private boolean isLayout = false;

	private onRetryListener retryListener;
    
    public FeedbackDetailPullableLinearLayout(Context context) {
        super(context);

    }
    public FeedbackDetailPullableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public FeedbackDetailPullableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FeedbackDetailPullableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr,defStyleRes );
    }


    public interface onRetryListener{
        void onReTry();
    }

    public void setRetryListener(onRetryListener retryListener){
        this.retryListener = retryListener;
    }
	/**
	 * Panels are added after the child at full size and start hidden. The retry label text is
	 * looked up through KvStore, and a click goes to retryListener only when one is set.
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

		mDataView.setVisibility(VISIBLE);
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
	 * The first pass captures child 0 and builds the panels before super.onLayout places every
	 * child.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!isLayout) {
			// 这里是第一次进来的时候做一些初始化
			try {
				// No cast happens here, so a child that does not implement Pullable is accepted as
				// is.
				mDataView = getChildAt(0);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalArgumentException(
						"The child control (mDataView) of PullableRelativeLayout must inherit from Pullable!!!");
			}
			isLayout = true;

			initView(this.getContext());
		}
		super.onLayout(changed, l, t, r, b);
	}
    

	@Override
	public boolean canPullDown() {
		// Constant answers: pull-down refresh is always possible and pull-up load-more never is,
		// whatever the child's scroll position.
		return true;
	}
	
    
    @Override
    public boolean canPullUp() {
		return false;
    }
	public void showDataView(){
		mDataView.setVisibility(VISIBLE);
		mNoDataView.setVisibility(GONE);
        mErrView.setVisibility(GONE);
	}

	public  void showNoDataView(){
		mDataView.setVisibility(GONE);
		mNoDataView.setVisibility(VISIBLE);
		mErrView.setVisibility(GONE);
	}

	public  void showErrDataView(){
		mDataView.setVisibility(GONE);
		mNoDataView.setVisibility(GONE);
		mErrView.setVisibility(VISIBLE);
	}

	/**
	 * Leaves nothing visible, unlike the show methods, which always leave exactly one view shown.
	 */
	public void hideAllView(){
		mDataView.setVisibility(GONE);
		mNoDataView.setVisibility(GONE);
		mErrView.setVisibility(GONE);
	}
}
