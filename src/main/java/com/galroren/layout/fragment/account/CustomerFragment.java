/*
 * Builds a customer-service screen with a grid of contact ways and a list of question-and-answer
 * items, and fills both from one GetFAQControl request. The layout and every widget are looked up
 * by resource name through ReflectResource. onCreateView runs initData before initView because the
 * adapters are created in initData and attached in initView, and both must exist before
 * initListener and initCallBack use the views. The request result reaches mQaListCallBack, which
 * refills the two lists the adapters share, picks the data, empty or error view, and ends the
 * refresh. A new refresh or onDestroy cancels the request still held.
 */
package com.galroren.layout.fragment.account;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.CustomerLinkAdapter;
import com.galroren.layout.adapter.CustomerQaAdapter;
import com.galroren.layout.bean.CusContactWay;
import com.galroren.layout.bean.CusQaInfo;
import com.galroren.layout.bean.CustomerList;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.GetFAQControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.util.ArithUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.NoScrollGridview;
import com.galroren.layout.widget.NoScrollListView;
import com.galroren.layout.widget.refresh.OnRefreshListener;
import com.galroren.layout.widget.refresh.PullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableLinearLayout;
import com.galroren.layout.widget.refresh.PullableScrollView;

import java.util.ArrayList;

/**
 * Registers itself as the pull-to-refresh listener; only pull-down refresh does work here.
 */
public class CustomerFragment extends Fragment implements OnRefreshListener {
    private View mContentView;

    private View vHeader;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivRightIcon;

    private PullToRefreshLayout mBgaRefreshLayout;
    private PullableLinearLayout mLayoutData;
    private RelativeLayout rlLinkType;
    private NoScrollGridview mGridView;
    private NoScrollListView mListView;

    private PullableScrollView mScrollView;
    /**
     * Resets the scroll view to the top; it is posted after each successful load.
     */
    private Runnable runnable;

    /**
     * These two lists back the adapters, so the callback must change them in place rather than
     * replace them.
     */
    private ArrayList<CusContactWay> mLinkList;
    private ArrayList<CusQaInfo> mQaList;
    private CustomerLinkAdapter linkAdapter;
    private CustomerQaAdapter mQaAdapter;

    private TextView tvDate;
    /**
     * Holds the latest request so it can be cancelled by the next refresh or by onDestroy.
     */
    private GetFAQControl mGetCustomerQaControl;
    private ActionCallBack mQaListCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from ReflectResource by name, not from the passed inflater or
        // container.
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_account_customer");
        initData();
        initView();
        initListener();
        initCallBack();
        // Called last, once the refresh listener and the result callback are both in place.
        mBgaRefreshLayout.autoRefresh();
        return mContentView;
    }

    private void initView() {
        mGridView = (NoScrollGridview) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_customer_gridview");
        mGridView.setVisibility(View.VISIBLE);
        // linkAdapter must already exist here, which is why initData runs first.
        mGridView.setAdapter(linkAdapter);
        mScrollView = (PullableScrollView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_customer_scrollView1");
        mScrollView.canPullUp();
        //让滚动条一开始在最上面显示
        runnable = new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        };
        tvDate = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_customer_tv_vou_work_time");
        mListView = (NoScrollListView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_customer_listview");
        mListView.setAdapter(mQaAdapter);
        mBgaRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_customer_yl_list_refresh");
        mLayoutData = (PullableLinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_customer_layout_content_refresh");
        rlLinkType = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_customer_layout_link");
        rlLinkType.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_ic_voucher_bg"));
        vHeader = ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_customer_title_bar_float");
        ivBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(vHeader, "galroren_fragment_title_iv_back");
        tvTitle = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(vHeader, "galroren_fragment_title_tv_title");
        ivRightIcon = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(vHeader, "galroren_fragment_title_iv_right_icon");
        vHeader.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_background_user_center_title"));
        ivBack.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_ic_back"));
        tvTitle.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_account_server_lable"));
        ivRightIcon.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_ic_detail"));
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        ivRightIcon.setVisibility(View.GONE);
    }

    private void initData() {
        mLinkList = new ArrayList<>();
        mQaList = new ArrayList<>();
        mQaAdapter = new CustomerQaAdapter(getActivity(), mQaList);
        linkAdapter = new CustomerLinkAdapter(getActivity(), mLinkList);
        // When an item reports its y position and height, this checks how much screen is left
        // below it and scrolls down if less than three item heights remain.
        mQaAdapter.setmScrollHeighCickListener(new CustomerQaAdapter.OnChangeScrollHeighListener() {
            @Override
            public void onScrollHeighChangeListener(int itemY, final int itemHeigh) {
                DisplayMetrics dm = new DisplayMetrics();
                //获取屏幕的高度
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                // itemY is compared with the screen height in pixels, so it is read as a screen
                // coordinate; for example, a 1920 px screen and itemY 1700 leave 220 px.
                final float temp = screenHeight - itemY;
                // With itemHeigh 100 the limit is 300, and 220 is below it, so a scroll is
                // scheduled; with 400 px left nothing happens.
                if (temp < (itemHeigh * 3)) {
                    // The scroll target is the current scrollY plus ArithUtil.mul of the height
                    // and 3, less the space already free, and it is applied 300 ms later.
                    mScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //滚动使item下方留出三个item的高度
                            mScrollView.smoothScrollTo(0, mScrollView.getScrollY() + (int) ArithUtil.mul(Double.parseDouble(String.valueOf(itemHeigh)), Double.parseDouble(String.valueOf(3))) - (int) temp);
                        }
                    }, 300);
                }
            }
        });
    }

    private void initListener() {
        // The refresh layout calls back into onRefresh and onLoadMore.
        mBgaRefreshLayout.setOnRefreshListener(this);
        // The cast assumes the host activity is UserCenter$TransPluginActivity; any other host
        // throws ClassCastException on click.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
    }

    private void initCallBack() {
        mQaListCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // Code 1 means success with a CustomerList (or null) in data; any other code is a
                // failure whose data is cast to String.
                if (actionCode == 1) {
                    // Both lists are cleared first, so a null result also leaves the grid and list
                    // without old items.
                    mQaList.clear();
                    mLinkList.clear();
                    CustomerList dataList = (CustomerList) data;
                    // A null payload counts as success with nothing to show, so the empty view
                    // appears and the refresh still ends normally.
                    if (dataList == null) {
                        mLayoutData.showNoDataView();
                    } else {
                        mLayoutData.showDataView();
                        ArrayList<CusQaInfo> qaList = dataList.getServiceFAQ();
                        ArrayList<CusContactWay> linkList = dataList.getServiceList();
                        tvDate.setText(dataList.getServiceTime());
                        // A null or empty FAQ list leaves mQaList empty after the clear above.
                        if (qaList != null && qaList.size() > 0) {
                            mQaList.addAll(qaList);
                            ((CustomerQaAdapter) mListView.getAdapter()).notifyDataSetChanged();
                        }

                        if (linkList != null && linkList.size() > 0) {
                            mLinkList.addAll(linkList);
                            ((CustomerLinkAdapter) mGridView.getAdapter()).notifyDataSetChanged();
                        }
                        // The Handler is created with no looper argument, so it uses the looper of
                        // the thread running this callback.
                        Handler handler = new Handler();
                        // The 200 ms delay runs the scroll-to-top after the lists have been
                        // refilled.
                        handler.postDelayed(runnable, 200);
                    }
                    // Ends the refresh with state 0 both for data and for the empty case.
                    mBgaRefreshLayout.refreshFinish(0);
                } else {
                    // Passes the failure message to the refresh layout, which ends with state 1,
                    // and shows the error view.
                    mBgaRefreshLayout.refreshFinish(1, (String) data);
                    mLayoutData.showErrDataView();
                }
            }
        };
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // When the fragment is not attached, getActivity would give null, so the refresh is
        // dropped.
        if (!isAdded()) {
            return;
        }
        // An earlier request still running is cancelled before a new control replaces it.
        if (mGetCustomerQaControl != null) {
            mGetCustomerQaControl.cancelTask();
        }
        mGetCustomerQaControl = new GetFAQControl(getActivity());
        // The FAQ request is made for the user name from UserHelper, with the shared callback
        // receiving the result.
        mGetCustomerQaControl.getCustomerQaList(UserHelper.getUserInfo().getUserName(), mQaListCallBack);
    }

    /**
     * Pull-up loading has nothing to fetch.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last request when the fragment is destroyed.
        if (mGetCustomerQaControl != null) {
            mGetCustomerQaControl.cancelTask();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1895 is handled; other codes fall through with no effect.
        switch (requestCode) {
            case 1895:
                // Runtime permission results are only checked when the app targets API 23 or
                // later.
                if (getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    boolean isCallPhonepermission = false;
                    // Scans the requested permissions so the toast is shown only when CALL_PHONE
                    // was among them.
                    for (String per : permissions) {
                        if (Manifest.permission.CALL_PHONE.equals(per)) {
                            isCallPhonepermission = true;
                            break;
                        }
                    }
                    if (isCallPhonepermission) {
                        // Both the first grant result and a fresh checkSelfPermission must report
                        // granted for the first toast; otherwise the second one is shown.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_fragment_service_tip_no"), getActivity());
                        } else {
                            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_dialog_reset_call_phone_cancel"), getActivity());
                        }
                    }
                }
                break;
        }
    }
}
