/*
 * Builds a customer-help screen inside the user-center host activity: a three-page pager of
 * question tables with a tab switcher, plus back, customer-service, feedback and record controls.
 * onCreateView inflates the layout by name and then runs initPreData, initView, initData and
 * initListener in that order. initPreData fills mDotTag and mLinkUrl, initView looks up the
 * widgets, and the last two steps use those widgets. Every navigation goes through the host
 * activity cast to UserCenter$TransPluginActivity, which pushes child fragments or goes back. A
 * red-dot visibility callback is registered with the InCallBackManager singleton while the view is
 * built and cleared in onDestroy.
 */
package com.galroren.layout.fragment.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.ViewPagerAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.PointVisibilityCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database.RSACodeHelper;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.fragment.welfarefragment.CommonWebFragment;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.widget.FaqTableView;
import com.galroren.layout.widget.ViewPageSwitchView;
import com.galroren.layout.widget.ViewPagerCompat;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CustomerFaqFragment extends BaseHorizontalFragment {
    /**
     * Root view returned to the framework; every widget lookup in initView searches inside it.
     */
    private View mContentView;
    private ImageView ivBack, ivService;
    private TextView tvFeedback, tvRecord;
    private ViewPagerCompat mViewPagerCompat;
    private ViewPageSwitchView mSwitchView;
    /**
     * Set only by the one-argument constructor and read only when no arguments bundle is present.
     */
    private UserInfo newUserInfo;
    private ImageView mIvRedView;
    /**
     * Unread-record count from the DOT_TAG argument; any value above zero shows the red dot at
     * start, and it stays 0 when the page is opened with user info instead of a bundle.
     */
    private int mDotTag;
    /**
     * Customer-service link; null or empty makes the service button do nothing.
     */
    private String mLinkUrl;
    /**
     * Bundle keys read in initPreData; the service click reuses the same "KEY_URL" text for
     * OtherCustomerFragment.
     */
    public static final String KEY_URL = "KEY_URL";
    public static final String DOT_TAG = "DOT_TAG";

    /**
     * When the system re-creates the fragment it uses the no-argument constructor, so newUserInfo
     * is null afterwards and only a bundle set through setArguments survives.
     */
    @SuppressLint("ValidFragment")
    public CustomerFaqFragment(UserInfo newUserInfo) {
        this.newUserInfo = newUserInfo;
    }

    public CustomerFaqFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity())
                .getLayoutView("galroren_fragment_account_faq");
        // Must run before initData, which reads mDotTag to set the red dot.
        initPreData();
        initView();
        initData();
        initListener();
        return mContentView;
    }

    public void initPreData() {
        // A bundle wins over user info: if it exists but has no KEY_URL, mLinkUrl stays null even
        // when newUserInfo holds a link.
        if (getArguments() != null) {
            mLinkUrl = getArguments().getString(KEY_URL);
            mDotTag = getArguments().getInt(DOT_TAG, 0);
        } else if (newUserInfo != null) {
            // AccountHomeFragment opens this page with the user info: its customer-service link
            mLinkUrl = newUserInfo.getCustomerServiceUrl();
        }
        Logger.d("mDotTag:" + mDotTag + ",mLinkUrl:" + mLinkUrl);
    }

    private void initView() {
        ivBack = (ImageView) ReflectResource.getInstance(getActivity())
                .getWidgetView(mContentView, "galroren_faq_home_img_back");
        ivService = (ImageView) ReflectResource.getInstance(getActivity())
                .getWidgetView(mContentView, "galroren_faq_home_img_service");
        tvFeedback = (TextView) ReflectResource.getInstance(getActivity())
                .getWidgetView(mContentView, "galroren_tv_faq_home_feedback");
        tvRecord = (TextView) ReflectResource.getInstance(getActivity())
                .getWidgetView(mContentView, "galroren_tv_faq_home_record");
        mIvRedView = (ImageView) ReflectResource.getInstance(getActivity())
                .getWidgetView(mContentView, "galroren_faq_home_record_redpoint_iv");
        mSwitchView = (ViewPageSwitchView) ReflectResource.getInstance(getActivity())
                .getWidgetView(mContentView, "galroren_viewpage_switchview_three");
        mViewPagerCompat = (ViewPagerCompat) ReflectResource.getInstance(getActivity())
                .getWidgetView(mContentView, "galroren_tv_faq_home_viewpager");
    }

    private void initData() {
        // Example: DOT_TAG 2 shows the dot, 0 or a missing key hides it.
        mIvRedView.setVisibility(mDotTag > 0 ? View.VISIBLE : View.GONE);
        Log.i("tag", "initData");
        ArrayList<FaqTableView> questions = new ArrayList<>();
        // Pages take query types "1", "2" and "3" in list order, so the three tab labels below
        // must stay in the same order.
        FaqTableView payQuestion1 = new FaqTableView(getActivity());
        payQuestion1.setQueryType("1");
        FaqTableView loginQuestion = new FaqTableView(getActivity());
        loginQuestion.setQueryType("2");
        FaqTableView bugQuestion = new FaqTableView(getActivity());
        bugQuestion.setQueryType("3");

        questions.add(payQuestion1);
        questions.add(loginQuestion);
        questions.add(bugQuestion);


        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(questions);
        mViewPagerCompat.setAdapter(pagerAdapter);
        // The limit of 4 is above the three pages this adapter holds.
        mViewPagerCompat.setOffscreenPageLimit(4);
        mSwitchView.bindViewPager(mViewPagerCompat);
        mSwitchView.initData(new String[]{KvStore.getInstance().getStringOrResource(getActivity(),
                "galroren_layout_account_faq_question_lable_1"), KvStore.getInstance().getStringOrResource(getActivity(),
                "galroren_layout_account_faq_question_lable_2"), KvStore.getInstance().getStringOrResource(getActivity(),
                "galroren_layout_account_faq_question_lable_3")});
        mSwitchView.refreshText(new int[]{ReflectResource.getInstance(getActivity()).
                getColor("galroren_gray_666666"), ReflectResource.getInstance(getActivity()).
                getColor("galroren_gray_cccccc")});
    }

    private void initListener() {
        // Casts to UserCenter$TransPluginActivity here and in every handler below, so any other
        // host activity throws ClassCastException on click.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        ivService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mLinkUrl)) {//没有客服链接时不做任何处理
                    return;
                }
                Logger.d("mLinkUrl:" + mLinkUrl);
                // web links open in the service page, image links and other values in OtherCustomerFragment
                if (mLinkUrl.startsWith("www.") || mLinkUrl.startsWith("http") || mLinkUrl.startsWith("https")) {
                    if (mLinkUrl.endsWith(".png") || mLinkUrl.endsWith(".jpeg") || mLinkUrl.endsWith(".jpg")) {//判断结尾是否为图片类型
                        OtherCustomerFragment otherCustomerFragment = new OtherCustomerFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_URL", mLinkUrl);
                        // KEY_TYPE 1 marks an image link; the non-web branch below sends 0.
                        bundle.putInt("KEY_TYPE", 1);
                        otherCustomerFragment.setArguments(bundle);
                        ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(otherCustomerFragment);
                    } else {
                        // This fragment receives the link through its constructor rather than a
                        // bundle.
                        AccountServiceFragment accountServiceFragment = new AccountServiceFragment(mLinkUrl);
                        ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(accountServiceFragment);
                    }
                } else {
                    OtherCustomerFragment otherCustomerFragment = new OtherCustomerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_URL", mLinkUrl);
                    bundle.putInt("KEY_TYPE", 0);
                    otherCustomerFragment.setArguments(bundle);
                    ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(otherCustomerFragment);
                }
            }
        });
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query string holds platform id, game id, game name, account name and device
                // language, and is encrypted as a whole before being sent as the sign value.
                String params = "pfmPlatId=" + HXContants.DEEP_PLATID +
                        "&pfmGameId=" + HXContants.PID +
                        "&gameName=" + UserHelper.getUserInfo().getGameName() +
                        "&playerAccount=" + UserHelper.getUserInfo().getUserName() +
                        "&user_lang=" + TelephoneUtil.getLanguage(getActivity());

                try {
                    // Any failure in encryption or fragment setup is rethrown unchecked, so it
                    // surfaces as a crash on the click rather than being ignored.
                    String encrypt = RSACodeHelper.encrypt(params, getActivity());
                    CommonWebFragment commonWebFragment = new CommonWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", KvStore.getInstance().getStringOrResource(getActivity(), "galroren_write_feedback"));
                    // Feedback opens sdkWorkOrder.html, while the record button below opens
                    // sdkWorkOrder.html/order, with the same sign format.
                    bundle.putString("url", HXContants.getOrderApi() + "sdkWorkOrder.html?sign=" + encrypt);
                    bundle.putBoolean("is_show_close_btn", true);
                    commonWebFragment.setArguments(bundle);

                    ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(commonWebFragment);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same parameters as the feedback handler; changes to one should be mirrored in
                // the other.
                String params = "pfmPlatId=" + HXContants.DEEP_PLATID +
                        "&pfmGameId=" + HXContants.PID +
                        "&gameName=" + UserHelper.getUserInfo().getGameName() +
                        "&playerAccount=" + UserHelper.getUserInfo().getUserName() +
                        "&user_lang=" + TelephoneUtil.getLanguage(getActivity());

                try {
                    String encrypt = RSACodeHelper.encrypt(params, getActivity());
                    CommonWebFragment commonWebFragment = new CommonWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_account_faq_record_lable"));
                    bundle.putString("url", HXContants.getOrderApi() + "sdkWorkOrder.html/order?sign=" + encrypt);
                    bundle.putBoolean("is_show_close_btn", true);//显示关闭按钮
                    commonWebFragment.setArguments(bundle);

                    ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(commonWebFragment);
                    ((UserCenter$TransPluginActivity) getActivity()).setRedIvIsVisibility("7", View.GONE);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });

        // All three page-selected callbacks are empty, so tab or page changes trigger no work in
        // this fragment.
        mSwitchView.setClickCallBack(new ViewPageSwitchView.OnViewPageSelectChange() {
            @Override
            public void onPageSelected1() {

            }

            @Override
            public void onPageSelected2() {

            }

            @Override
            public void onPageSelected3() {

            }
        });

        // Lets other code toggle this page's red dot while the fragment is alive; the null check
        // covers a callback arriving before initView has run.
        InCallBackManager.getInstance().setmServicePointVisibilityCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visibility) {
                if (mIvRedView != null) {
                    mIvRedView.setVisibility(visibility);
                }
            }
        });
    }

    /**
     * Nothing to do here, since all loading happens in onCreateView.
     */
    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the callback stops the singleton from holding this fragment's listener, and
        // through it mIvRedView, after destruction.
        InCallBackManager.getInstance().setmServicePointVisibilityCallBack(null);
    }

}
