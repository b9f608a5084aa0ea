/*
 * Draws a three-tab title strip for a ViewPager and keeps it in step with the pager's current
 * page. The layout and its six text views are found by resource name at construction. initData
 * fills the three titles, refreshText sets the selected and unselected colors, and bindViewPager
 * stores the pager. setClickCallBack needs the pager bound first; it hooks page changes so each
 * selection highlights its tab and then notifies the callback. Tapping a title moves the pager
 * only after a callback is set, and highlighting does nothing until two colors have been supplied.
 */
package com.galroren.layout.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raldanor.resloader.ReflectResource;

public class ViewPageSwitchView extends RelativeLayout implements View.OnClickListener {

    /**
     * Titles for the three tabs; initData replaces this only with an array of exactly three
     * entries.
     */
    public String[] mTitleResArry = new String[]{};
    /**
     * Two color values: index 0 paints the selected tab's title, index 1 the other two. It starts
     * empty, so the highlight methods do nothing until refreshText supplies exactly two.
     */
    public int[] mTextColorResArry = new int[]{};
    ViewPager mViewPager;
    OnViewPageSelectChange mClickCallBack;

    private Context mContext;
    private View mContentView;

    LinearLayout mLayoutBg;
    TextView mTvTitle1;
    TextView mTvNav1;
    TextView mTvTitle2;
    TextView mTvNav2;
    TextView mTvTitle3;
    TextView mTvNav3;

    public ViewPageSwitchView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ViewPageSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ViewPageSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    private void initView() {


        // The layout is looked up by name through ReflectResource and added here at full width
        // with wrapped height; every widget lookup below searches inside this content view.
        mContentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_viewpage_title_three");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mContentView, layoutParams);


        mLayoutBg = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_layout_switch_view_bg");

        mTvTitle1 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_viewpage_title_tv_one");
        mTvNav1 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_viewpage_title_border_one");
        mTvTitle2 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_viewpage_title_tv_two");
        mTvNav2 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_viewpage_title_border_two");
        mTvTitle3 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_viewpage_title_tv_three");
        mTvNav3 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "galroren_viewpage_title_border_three");

        // All three titles share this listener; onClick tells them apart by view id.
        mTvTitle1.setOnClickListener(this);
        mTvTitle2.setOnClickListener(this);
        mTvTitle3.setOnClickListener(this);
        // At construction the color array is still empty, so this call returns at its guard; the
        // first tab is only actually highlighted once refreshText runs.
        onPageClick1();
    }

    public void setLayoutBackground(Drawable res) {
        mLayoutBg.setBackground(res);
    }

    /**
     * Accepts only a two-element array (selected, unselected) and then re-highlights the first
     * tab, whatever page the pager shows. Any other input is ignored and the previous colors stay.
     */
    public void refreshText(int[] textColorResArry) {
        if (textColorResArry == null || textColorResArry.length != 2) {
            return;
        }
        mTextColorResArry = textColorResArry;
        onPageClick1();
    }

    /**
     * Must be called before setClickCallBack, which registers its page listener on this pager.
     */
    public void bindViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * Accepts exactly three titles and ignores anything else. Concatenating with an empty string
     * turns a null entry into the text "null", e.g. {"A", null, "C"} shows A, null, C.
     */
    public void initData(String[] titleResArray) {
        if (titleResArray == null || titleResArray.length != 3) {
            return;
        }
        mTitleResArry = titleResArray;

        mTvTitle1.setText(mTitleResArry[0] + "");
        mTvTitle2.setText(mTitleResArry[1] + "");
        mTvTitle3.setText(mTitleResArry[2] + "");
    }

    /**
     * Each call adds another page-change listener to the bound pager, so calling it twice runs the
     * highlighting and callbacks twice per page change.
     */
    public void setClickCallBack(OnViewPageSelectChange clickCallBack) {
        mClickCallBack = clickCallBack;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages 0 to 2 map to the three tabs and higher indexes change nothing; the tab is
                // highlighted first, then the callback is told.
                if (i == 0) {
                    onPageClick1();
                    if (mClickCallBack != null) {
                        mClickCallBack.onPageSelected1();
                    }
                } else if (i == 1) {
                    onPageClick2();
                    if (mClickCallBack != null) {
                        mClickCallBack.onPageSelected2();
                    }
                } else if (i == 2) {
                    onPageClick3();
                    if (mClickCallBack != null) {
                        mClickCallBack.onPageSelected3();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Shows the first indicator and hides the others, and gives the first title color 0 in bold
     * and the other two color 1 in normal weight. onPageClick2 and onPageClick3 follow the same
     * pattern for their own tab.
     */
    private void onPageClick1() {
        // Returns unless exactly two colors are set.
        if (mTitleResArry == null || mTextColorResArry.length != 2) {
            return;
        }
        mTvNav1.setVisibility(View.VISIBLE);
        mTvNav2.setVisibility(View.INVISIBLE);
        mTvNav3.setVisibility(View.INVISIBLE);

        mTvTitle1.setTextColor(mTextColorResArry[0]);
        mTvTitle2.setTextColor(mTextColorResArry[1]);
        mTvTitle3.setTextColor(mTextColorResArry[1]);

        // The fake-bold flag is set on the paint directly, which does not by itself redraw the
        // view, hence the postInvalidate calls below.
        mTvTitle1.getPaint().setFakeBoldText(true);
        mTvTitle2.getPaint().setFakeBoldText(false);
        mTvTitle3.getPaint().setFakeBoldText(false);

        mTvTitle1.postInvalidate();
        mTvTitle2.postInvalidate();
        mTvTitle3.postInvalidate();

    }

    private void onPageClick2() {
        if (mTitleResArry == null || mTextColorResArry.length != 2) {
            return;
        }
        mTvNav1.setVisibility(View.INVISIBLE);
        mTvNav2.setVisibility(View.VISIBLE);
        mTvNav3.setVisibility(View.INVISIBLE);

        mTvTitle1.setTextColor(mTextColorResArry[1]);
        mTvTitle2.setTextColor(mTextColorResArry[0]);
        mTvTitle3.setTextColor(mTextColorResArry[1]);

        mTvTitle1.getPaint().setFakeBoldText(false);
        mTvTitle2.getPaint().setFakeBoldText(true);
        mTvTitle3.getPaint().setFakeBoldText(false);

        mTvTitle1.postInvalidate();
        mTvTitle2.postInvalidate();
        mTvTitle3.postInvalidate();
    }

    private void onPageClick3() {
        if (mTitleResArry == null || mTextColorResArry.length != 2) {
            return;
        }
        mTvNav1.setVisibility(View.INVISIBLE);
        mTvNav2.setVisibility(View.INVISIBLE);
        mTvNav3.setVisibility(View.VISIBLE);

        mTvTitle1.setTextColor(mTextColorResArry[1]);
        mTvTitle2.setTextColor(mTextColorResArry[1]);
        mTvTitle3.setTextColor(mTextColorResArry[0]);

        mTvTitle1.getPaint().setFakeBoldText(false);
        mTvTitle2.getPaint().setFakeBoldText(false);
        mTvTitle3.getPaint().setFakeBoldText(true);

        mTvTitle1.postInvalidate();
        mTvTitle2.postInvalidate();
        mTvTitle3.postInvalidate();

    }


    @Override
    public void onClick(View view) {
        // A tap only moves the pager once a callback has been set; the highlight then comes from
        // the page listener added in setClickCallBack, not from here.
        if (view.getId() == mTvTitle1.getId()) {
            if (mClickCallBack != null) {
                mViewPager.setCurrentItem(0);
            }
        } else if (view.getId() == mTvTitle2.getId()) {
            if (mClickCallBack != null) {
                mViewPager.setCurrentItem(1);
            }
        } else if (view.getId() == mTvTitle3.getId()) {
            if (mClickCallBack != null) {
                mViewPager.setCurrentItem(2);
            }
        }
    }


    /**
     * Implemented by the host to react after the tab for page 0, 1 or 2 has been highlighted.
     */
    public interface OnViewPageSelectChange {
        void onPageSelected1();

        void onPageSelected2();

        void onPageSelected3();
    }

}
