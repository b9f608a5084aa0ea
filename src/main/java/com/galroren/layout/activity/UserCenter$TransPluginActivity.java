/*
 * Shows a side menu of tabs and a pager of matching pages, both built from the serialized
 * FloatItemInfo list passed in the intent under "menu_item_lists". onCreate inflates a landscape
 * or portrait layout by resource name, then calls initView, initData, initFragment and
 * initListener in that order. The order matters: the later steps use the widgets found in
 * initView, and handleServiceType relies on the menu views that initData has already built. Child
 * pages push and pop screens on the current tab through the goChildFragment methods, which act on
 * mIndex and mFragments. Pages register input and keyboard callbacks in InCallBackManager, and
 * they switch keyboard handling through a stack of input modes kept in settingInfos.
 */
package com.galroren.layout.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.adapter.FragmentNoStateViewPagerAdapter;
import com.galroren.layout.base.BaseActivity;
import com.galroren.layout.base.BaseHViewPagerFragment;
import com.galroren.layout.bean.FloatInfoResponse;
import com.galroren.layout.bean.FloatItemInfo;
import com.galroren.layout.bean.InputSettingInfo;
import com.galroren.layout.bean.MessageInfoBean;
import com.galroren.layout.bean.ScreenType;
import com.galroren.layout.bean.ServiceCenterBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database.RSACodeHelper;
import com.galroren.layout.database.ServiceCenterHelper;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.floatview.MainMenuItemView;
import com.galroren.layout.fragment.account.AccountCZFragment;
import com.galroren.layout.fragment.account.AccountMainFragment;
import com.galroren.layout.fragment.customer.CustomerMainFragment;
import com.galroren.layout.fragment.welfarefragment.CommonWebFragment;
import com.galroren.layout.fragment.account.OtherCustomerFragment;
import com.galroren.layout.fragment.gift.GiftMainFragment;
import com.galroren.layout.fragment.message.MessageInfoFragment;
import com.galroren.layout.fragment.message.MessageMainFragment;
import com.galroren.layout.fragment.welfarefragment.H5MainFragment;
import com.galroren.layout.fragment.welfarefragment.WelfareMainFragment;
import com.galroren.layout.manager.ControlManager;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.util.SoftKeyboardResizer;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.QPSharedPreferences;
import com.galroren.layout.util.SoftKeyBoardListener;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.widget.HorizontalViewPager;
import com.galroren.layout.widget.VerticalViewPager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class UserCenter$TransPluginActivity extends BaseActivity implements View.OnClickListener ,ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Tapping this view closes the activity through cancelActivity.
     */
    private View mRootView;

    /**
     * Container for the menu item views that initData creates, one view per menu entry.
     */
    private LinearLayout mBodyMenuItem;

    /**
     * Pager whose page i is mFragments.get(i). The layout can supply a VerticalViewPager or a
     * HorizontalViewPager here.
     */
    private ViewPager mVerticalViewPager;

    /**
     * Menu entries read from the intent. initData overwrites each entry's position with its list
     * index.
     */
    private ArrayList<FloatItemInfo> mMenuItemLists;

    /**
     * Pages in pager order. An entry is added only for the module types that initFragment handles,
     * so page i lines up with menu position i only when every entry has one of those types.
     */
    private ArrayList<Fragment> mFragments;

    /**
     * Menu views, index-aligned with mMenuItemLists because initData adds exactly one view per
     * entry, in list order.
     */
    private ArrayList<MainMenuItemView> mMainMenuItemViewList;

    /**
     * mIndexOld holds the index that was current before the last change made by setIndexSelected.
     * mIndex is the selected tab; it starts at 0 to match the styling applied in initData.
     */
    private int mIndexOld = 0;
    private int mIndex = 0;

    /**
     * Between page selections this holds the time of the previous selection in milliseconds.
     * onPageSelected briefly reuses it for the elapsed time.
     */
    private long mTwiceClickTimeOffset = 0L;
    View mContentView;

    /**
     * Cleared on the first onResume, but only when at least one page exists.
     */
    private boolean firstOpenTheActivity = true;

    /**
     * Shared bottom input bar. Pages show it with showInputView, and the text is sent through the
     * feedback listeners.
     */
    private RelativeLayout mLayoutInput;
    private TextView mTvSend;
    private EditText mEtInput;
    /**
     * Intent extra key. Its value names a target, and onCreate acts only on TAG_DUMP_MESSAGE_INFO.
     */
    public static final String  TAG_DUMP = "JUMP_TO";
    public static final String  TAG_DUMP_GIFT_HOME = "GiftHomeFragment";
    public static final String  TAG_DUMP_HD_HOME = "HDHomeFragment";
    public static final String  TAG_DUMP_MESSAGE_HOME = "MessageHomeFragment";
    public static final String  TAG_DUMP_MESSAGE_INFO = "MessageInfoFragment";
    /**
     * Intent extra key for the Serializable MessageInfoBean that is opened when the target is the
     * message info page.
     */
    public static final String  TAG_DUMP_MESSAGE_INFO_DATA = "MessageInfoFragment_data";

    /**
     * Keyboard helpers created in initListener. The input-setting methods attach and detach them.
     */
    public SoftKeyboardResizer mAndroidBug5497Workaround;
    public SoftKeyBoardListener mSoftKeyBoardListener;

    /**
     * Stack of input modes. Mode 0 detaches both helpers, mode 1 attaches only the resizer, and
     * mode 2 attaches the resizer and adds the keyboard listener. The top of the stack is the mode
     * in effect.
     */
    public ArrayList<InputSettingInfo> settingInfos;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window background is set transparent before the layout is chosen, and both layouts
        // are looked up by name through ReflectResource.
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("galroren_background_transparent"));
        if (HXContants.SCREEN_TYPE== ScreenType.SCREEN_LAND){
            mContentView = ReflectResource.getInstance(this).getLayoutView("galroren_activity_user_center_land");
        }else {
            mContentView = ReflectResource.getInstance(this).getLayoutView("galroren_activity_user_center");
        }
        setContentView(mContentView);
        initView();
        initData();
        initFragment();
        initListener();
        // Opened from the top warning bar (JUMP_TO): the message tab, then that message once the
        // tab's pages exist.
        if (TAG_DUMP_MESSAGE_INFO.equals(getIntent().getStringExtra(TAG_DUMP)) && !selectMainItemPage(FloatItemInfo.TYPE_MSG)) {
            // This point is reached only when selectMainItemPage returned false, which happens
            // when a tab of the message type exists and has just been selected. When no such tab
            // exists, no message page is pushed.
            final MessageInfoBean messageInfoBean = (MessageInfoBean) getIntent().getSerializableExtra(TAG_DUMP_MESSAGE_INFO_DATA);
            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    // The screen is pushed onto the tab at mIndex, which setIndexSelected has
                    // already moved to the message tab.
                    goChildFragmentForword(new MessageInfoFragment(messageInfoBean));
                }
            });
        }
    }

    /**
     * Returns to mode 0 by detaching both helpers. During onCreate it does nothing, because
     * initData calls it before initListener has created the helpers.
     */
    public void setNomalInputSetting(){
        if (mAndroidBug5497Workaround != null && mSoftKeyBoardListener != null){
            mSoftKeyBoardListener.removceListener();
            mAndroidBug5497Workaround.detach();
        }
    }

    /**
     * Seeds the mode stack with mode 0, so restoreInputSetting always has a bottom entry.
     */
    private void initData() {
        mMainMenuItemViewList = new ArrayList<>();
        settingInfos = new ArrayList<>();
        settingInfos.add(new InputSettingInfo(0));
        setNomalInputSetting();

        // When the extra is missing or empty, no menu views are built, and initFragment then
        // builds no pages.
        mMenuItemLists = (ArrayList<FloatItemInfo>) getIntent().getSerializableExtra("menu_item_lists");

        if (mMenuItemLists != null && mMenuItemLists.size() > 0) {
            for (int i = 0; i < mMenuItemLists.size(); i++) {
                // The click listener reports this stored position, so setIndexSelected receives
                // the list index of the tapped item.
                mMenuItemLists.get(i).setPosition(i);
                MainMenuItemView mainMenuItemView = new MainMenuItemView(UserCenter$TransPluginActivity.this, mMenuItemLists.get(i));
                mainMenuItemView.setMainMenuItemClickListener(new MainMenuItemView.MainMenuItemClickListener() {
                    @Override
                    public void onItemClick(FloatItemInfo data) {
                        setIndexSelected(data.getPosition());
                        Logger.i("getPosition:" + data.getPosition());
                    }
                });

                // Only the first item starts in the selected style, matching mIndex = 0 and the
                // pager's initial page.
                if (i == 0) {
                    mainMenuItemView.reSetItemMenuStyleToTrue();
                } else {
                    mainMenuItemView.reSetItemMenuStyle();
                }
                mMainMenuItemViewList.add(mainMenuItemView);
                mBodyMenuItem.addView(mainMenuItemView);
            }
        }

    }

    /**
     * Puts every menu item in the unselected style. setIndexSelected calls this before
     * highlighting the new item.
     */
    private void reSetItemMenuStyle() {
        for (MainMenuItemView menuItemView : mMainMenuItemViewList) {
            menuItemView.reSetItemMenuStyle();
        }
    }

    /*
     * 初始化Fragment
     * */
    ServiceCenterBean serviceCenterBean;


    /**
     * References kept to the pages created for each module type. initFragment reassigns them each
     * time it meets a matching entry.
     */
    AccountMainFragment mAccountMainFragment;
    GiftMainFragment mGiftMainFragment;
    MessageMainFragment mMessageMainFragment;
    CustomerMainFragment customerMainFragment;
    WelfareMainFragment welfareMainFragment;
    AccountCZFragment  mAccountCZFragment;

    /**
     * Builds pages in menu order, based on each entry's module type string. Types other than 2, 3,
     * 4, 5, 6, 7 and 9 add no page.
     */
    private void initFragment() {

        mFragments = new ArrayList<>();

        for (int i = 0; mMenuItemLists != null && i < mMenuItemLists.size(); i++) {
            FloatItemInfo menu = mMenuItemLists.get(i);

            if ("2".equals(menu.getModuleType())) {   //我的账户
                mAccountMainFragment = new AccountMainFragment();
                mFragments.add(mAccountMainFragment);
            } else if ("3".equals(menu.getModuleType())) {//礼包
                mGiftMainFragment = new GiftMainFragment();
                mFragments.add(mGiftMainFragment);
            } else if ("4".equals(menu.getModuleType())) { //消息
                mMessageMainFragment = new MessageMainFragment();
                mFragments.add(mMessageMainFragment);
            } else if ("5".equals(menu.getModuleType())) { //福利中心
                welfareMainFragment = new WelfareMainFragment();
                // The welfare page receives no arguments. Its link is stored in preferences under
                // that key when the link is non-blank, and the key is removed otherwise.
                if (menu.getLinkUrl() != null && menu.getLinkUrl().trim().length() > 0) {
                    String url = menu.getLinkUrl();
                    QPSharedPreferences.getInstance(UserCenter$TransPluginActivity.this).saveKey("KEY_FuLiKeFuDiZhi", url);
                } else {
                    QPSharedPreferences.getInstance(UserCenter$TransPluginActivity.this).removeKey("KEY_FuLiKeFuDiZhi");
                }
                mFragments.add(welfareMainFragment);
            } else if ("6".equals(menu.getModuleType())) { //自定义
                H5MainFragment mH5MainZDYFragment = new H5MainFragment();

                try {
                    // With user info present, the query string is encrypted and passed as "sign"
                    // on the entry's link. Without user info, the plain link is used.
                    if (UserHelper.getUserInfo() != null) {
                        StringBuilder encryptUrl = new StringBuilder();
                        StringBuilder url = new StringBuilder();

                        // Each value is appended as it is, with no URL encoding before encryption.
                        url.append("currency=" + UserHelper.getUserInfo().getCurrency());
                        url.append("&gameName=" + UserHelper.getUserInfo().getGameName());
                        url.append("&pfmPlatId=" + HXContants.DEEP_PLATID);
                        url.append("&playerAccount=" + UserHelper.getUserInfo().getUserName());
                        url.append("&playerUserId=" + UserHelper.getUserInfo().getUserID());
                        url.append("&pfmGameId=" + HXContants.PID);
                        url.append("&user_lang=" + TelephoneUtil.getLanguage(this));
                        url.append("&source=android");
                        encryptUrl.append(RSACodeHelper.encrypt(url.toString(),this));
                        String customUlr = menu.getLinkUrl() + "?sign=" + encryptUrl.toString();
                        setArguments(mH5MainZDYFragment, menu, customUlr, -1, false);
                    } else {
                        setArguments(mH5MainZDYFragment, menu, menu.getLinkUrl(), -1, false);
                    }

                } catch (Exception e) {
                    // If encryption throws, the error is only logged. The page is still added,
                    // without arguments, because setArguments was never reached.
                    e.printStackTrace();
                    Log.e("TAG","err:" +e.getMessage());
                }

                mFragments.add(mH5MainZDYFragment);
            } else if ("7".equals(menu.getModuleType())) { //客服中心
                // A cached service config builds the page right away. Without one, a placeholder
                // page is added and the config is requested.
                serviceCenterBean = ServiceCenterHelper.getInstance().getServiceCenterBean();
                if (serviceCenterBean != null){
                    handleServiceType();

                }else {
                    addEmptyServicePage(new Bundle());

                    // The request is only issued. Its callback body is empty, so the placeholder
                    // added above is not replaced here.
                    ControlManager.getInstance().getKefuData(this, new ActionCallBack() {
                        @Override
                        public void onActionResult(int code, Object jsonObject) {}
                    });

                }

            } else if ("9".equals(menu.getModuleType())) { //现在充值
                StringBuilder payURL = new StringBuilder();

                // The player account comes first and carries its own trailing "&", so the next
                // parameter needs no leading separator.
                if (!TextUtils.isEmpty(UserHelper.getUserInfo().getUserName())) {
                    payURL.append("playerAccount=" + UserHelper.getUserInfo().getUserName() + "&");
                }
                payURL.append("pfmPlatId=" + HXContants.DEEP_PLATID);
                payURL.append("&pfmGameId=" + HXContants.PID);
                payURL.append("&platform=Android");
                payURL.append("&gameName=" + UserHelper.getUserInfo().getGameName());
                payURL.append("&user_lang=" + TelephoneUtil.getLanguage(this));
                payURL.append("&currency=" + UserHelper.getUserInfo().getCurrency());
                payURL.append("&tabType=CustomerRecharge");
                StringBuilder encryptUrl = new StringBuilder();
                try {
                    encryptUrl.append(HXContants.getOrderApi());
                    encryptUrl.append("sdkRechargeOrder.html");
                    encryptUrl.append("?sign=");
                    encryptUrl.append(RSACodeHelper.encrypt(payURL.toString(), this));
                    Logger.i("getCurrency:" + UserHelper.getUserInfo().getCurrency());
                    Logger.i("encryptUrl:" + encryptUrl);
                } catch (Exception e) {
                    // If encryption throws, the URL stays as the order API prefix plus
                    // "sdkRechargeOrder.html?sign=" with nothing after it, and the page is still
                    // added.
                    e.printStackTrace();
                }
                mAccountCZFragment = new AccountCZFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url",encryptUrl.toString());
                bundle.putBoolean("is_show_close_btn",false);
                mAccountCZFragment.setArguments(bundle);
                mFragments.add(mAccountCZFragment);
            }
        }

        // The adapter gets an empty title list, so no page titles are supplied.
        FragmentNoStateViewPagerAdapter mFragmentViewPagerAdapter = new FragmentNoStateViewPagerAdapter(getSupportFragmentManager());
        mFragmentViewPagerAdapter.setItems(mFragments, new ArrayList<String>());
        mVerticalViewPager.setAdapter(mFragmentViewPagerAdapter);
        // The limit is set to the number of menu entries, so once pages are created, none is
        // destroyed when switching tabs. For example, 5 entries give a limit of 5. This call
        // replaces the zero that initView wrote through reflection.
        mVerticalViewPager.setOffscreenPageLimit(mMenuItemLists == null ? 0 : mMenuItemLists.size());
    }

    /**
     * Arguments for H5MainFragment. The int goes under KEY_FROM_WHERE and the boolean under
     * KEY_SHOW_CLOSE_ALL; both portrait-related flags are fixed to false.
     */
    private void setArguments(Fragment fragment, FloatItemInfo data, String url, int maxUseCount, boolean isStartAnimalFromRight) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", data.getModuleName());
        bundle.putString("KEY_URL", url);
        bundle.putInt("KEY_FROM_WHERE", maxUseCount);
        bundle.putBoolean("KEY_SHOW_CLOSE_ALL", isStartAnimalFromRight);
        bundle.putBoolean("KEY_PORT", false);
        bundle.putBoolean("key_isshowinmain", false);
        fragment.setArguments(bundle);
    }

    /**
     * Variant that stores only a URL and a dot tag.
     */
    private void setArguments(Fragment fragment, String url, int dotTag) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        bundle.putInt("DOT_TAG", dotTag);
        fragment.setArguments(bundle);
    }

    private void initView() {
        mRootView = ReflectResource.getInstance(this).getWidgetView(mContentView, "galroren_float_layout_decor_view");

        mBodyMenuItem = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "galroren_float_main_menuitem_body");
        mVerticalViewPager = (ViewPager) ReflectResource.getInstance(this).getWidgetView(mContentView, "galroren_float_view_pager");
        // Disable the ViewPager's default page preloading via reflection
        try {
            // Fields are matched by name, and both are set to 0. Any failure, including a field
            // that cannot be written, is caught and logged, and setup continues with the pager's
            // own defaults.
            Field[] fields = ViewPager.class.getDeclaredFields();
            for (final Field f : fields) {
                final String name = f.getName();
                if (name.equals("mOffscreenPageLimit")) {
                    f.setAccessible(true);
                    f.setInt(mVerticalViewPager, 0);
                } else if (name.equals("DEFAULT_OFFSCREEN_PAGES")) {
                    f.setAccessible(true);
                    f.setInt(mVerticalViewPager, 0);
                }
            }

            Class<ViewPager> viewPagerClass = ViewPager.class;
            Method populate = viewPagerClass.getDeclaredMethod("populate");
            populate.setAccessible(true);
            // populate is ViewPager's private method, and calling it makes the pager recompute its
            // pages under the changed limit.
            populate.invoke(mVerticalViewPager);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("悬浮球Tab-VerticalViewPager修改默认预加载页面失败");
        }
        if (mVerticalViewPager instanceof VerticalViewPager) {
            mVerticalViewPager = (VerticalViewPager) ReflectResource.getInstance(this).getWidgetView(mContentView, "galroren_float_view_pager");
        } else if (mVerticalViewPager instanceof HorizontalViewPager) {
            mVerticalViewPager = (HorizontalViewPager) ReflectResource.getInstance(this).getWidgetView(mContentView, "galroren_float_view_pager");
        }
        // These input widgets must exist in both layouts, because showInputView, hideInputView and
        // onClick use them without null checks.
        mLayoutInput = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "galroren_float_layout_input");
        mEtInput = (EditText) ReflectResource.getInstance(this).getWidgetView(mContentView, "galroren_float_layout_et_msg_detail_input");
        mTvSend = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "galroren_float_layout_tv_msg_detail_send");
    }

    private void initListener() {
        // Both helpers are created here, which ends the no-op phase of the input-setting methods.
        mAndroidBug5497Workaround = new SoftKeyboardResizer(this);

        mSoftKeyBoardListener = new SoftKeyBoardListener(this);
        mSoftKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // When both feedback listeners are registered, the detail listener wins and the
                // list listener is not called.
                if (InCallBackManager.getInstance().getFeedBackDetailInputListener()!=null){
                    InCallBackManager.getInstance().getFeedBackDetailInputListener().keyBoardShow(height);
                }else if (InCallBackManager.getInstance().getFeedBackListInputListener()!=null){
                    InCallBackManager.getInstance().getFeedBackListInputListener().keyBoardShow(height);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // The input bar is hidden before the listeners hear that the keyboard closed.
                hideInputView();
                if (InCallBackManager.getInstance().getFeedBackDetailInputListener()!=null){
                    InCallBackManager.getInstance().getFeedBackDetailInputListener().keyBoardHide(height);
                }else if (InCallBackManager.getInstance().getFeedBackListInputListener()!=null){
                    InCallBackManager.getInstance().getFeedBackListInputListener().keyBoardHide(height);
                }
            }

        });
        mLayoutInput.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        // Clears a tab's red dot when its page is selected, unless selections come less than one
        // second apart.
        mVerticalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    long mTwiceClickTimgOffset2 = System.currentTimeMillis();
                    // The field held the previous selection time, so this turns it into elapsed
                    // milliseconds. On the first selection the previous time is 0, so the gap is
                    // huge and the dot is cleared.
                    mTwiceClickTimeOffset = mTwiceClickTimgOffset2 - mTwiceClickTimeOffset;

                    // Example: selections at 10,000 ms and then 10,500 ms give a gap of 500, so
                    // the second selection leaves its dot alone.
                    if (mTwiceClickTimeOffset > 1000) {
                        if (!"5".equals(mMenuItemLists.get(position).getModuleType())) {// 福利中心不需要显示
                            mMainMenuItemViewList.get(position).getIvRedView().setVisibility(View.GONE);
                            FloatInfoResponse floatInfoResponse = UserHelper.getFloatInfo();
                            if (floatInfoResponse != null) {
                                if (floatInfoResponse.getFloatBallAnother() != null && floatInfoResponse.getFloatBallAnother().size() > 0 && floatInfoResponse.getFloatBallAnother() != null) {
                                    // The stored float info entry at the same index as the page is
                                    // marked "0" and saved. An index error here is swallowed by
                                    // the catch below.
                                    floatInfoResponse.getFloatBallAnother().get(position).setDotTag("0");
                                    UserHelper.setFloatInfo(floatInfoResponse);
                                }
                            }
                        }
                    }
                    // The current time is saved again so the next selection measures its gap from
                    // this one.
                    mTwiceClickTimeOffset = mTwiceClickTimgOffset2;

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on page 0, which fires onPageSelected for it if the pager reports the change.
        mVerticalViewPager.setCurrentItem(0);

    }

    /**
     * Shows or hides the red dot of every menu item whose module type matches, not only the first
     * one.
     */
    public void setRedIvIsVisibility(String moduleType, int visibility){
        // Runs only when the menu and view lists have the same non-zero size, so index i is valid
        // in both.
        if (mMenuItemLists != null && mMenuItemLists.size() > 0 && mMenuItemLists.size() == mMainMenuItemViewList.size()) {
            for (int i = 0; i < mMenuItemLists.size(); i++) {
                FloatItemInfo menu = mMenuItemLists.get(i);
                if (menu.getModuleType().equals(moduleType)) {
                    mMainMenuItemViewList.get(i).getIvRedView().setVisibility(visibility);
                    FloatInfoResponse floatInfoResponse = UserHelper.getFloatInfo();
                    // Only VISIBLE and GONE are saved, as dot tags "1" and "0". INVISIBLE changes
                    // the view but is not stored.
                    if (visibility == View.VISIBLE) {
                        if (floatInfoResponse != null) {
                            if (floatInfoResponse.getFloatBallAnother() != null && floatInfoResponse.getFloatBallAnother().size() > 0 && floatInfoResponse.getFloatBallAnother() != null) {
                                floatInfoResponse.getFloatBallAnother().get(i).setDotTag("1");
                                UserHelper.setFloatInfo(floatInfoResponse);
                            }
                        }
                    }
                    if (visibility == View.GONE) {
                        if (floatInfoResponse != null) {
                            if (floatInfoResponse.getFloatBallAnother() != null && floatInfoResponse.getFloatBallAnother().size() > 0 && floatInfoResponse.getFloatBallAnother() != null) {
                                floatInfoResponse.getFloatBallAnother().get(i).setDotTag("0");
                                UserHelper.setFloatInfo(floatInfoResponse);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same check as a tap outside, so the activity is not closed while a
        // page is deleting.
        cancelActivity();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mRootView.getId()) {
            cancelActivity();
        } else if (id == mTvSend.getId()) {
            String content = mEtInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                // Empty or whitespace-only text shows a toast asking for input and is not sent.
                ToastUtils.show("请输入内容");
            } else {
                // The detail listener takes priority over the list listener. The text is not
                // cleared here; pages call clearInput for that.
                if (InCallBackManager.getInstance().getFeedBackDetailInputListener()!=null){
                    InCallBackManager.getInstance().getFeedBackDetailInputListener().send(content);
                }else if (InCallBackManager.getInstance().getFeedBackListInputListener()!=null){
                    InCallBackManager.getInstance().getFeedBackListInputListener().send(content);
                }
            }
        } else if (id == mLayoutInput.getId()) {
            hideInputView();
        }
    }

    public void cancelActivity() {
        if (mFragments != null && mFragments.size() > 0) {
            for (Fragment fragment : mFragments) {
                if (fragment instanceof BaseHViewPagerFragment) {
                    // The activity stays open if any tab page reports that it is deleting.
                    if (((BaseHViewPagerFragment) fragment).isDeleteing()) {
                        return;
                    }
                }
            }
        }

        finish();
        // The system slide animations are looked up by name from the platform resources.
        overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"), Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }

    public void setIndexSelected(int index) {
        // Selecting the current tab does nothing. Since mIndex starts at 0, a first tap on item 0
        // changes nothing.
        if (mIndex == index) {
            return;
        }
        reSetItemMenuStyle();
        mMainMenuItemViewList.get(index).reSetItemMenuStyleToTrue();
        mIndexOld = mIndex;
        mIndex = index;
        // Changing the pager item fires onPageSelected, which handles the red dot.
        mVerticalViewPager.setCurrentItem(index);

        Fragment fragment = mFragments.get(mIndex);
        // Web pages load their URL when their tab is selected.
        if (fragment instanceof CommonWebFragment)
            ((CommonWebFragment)fragment).loadUrl();
        hideInputView();
    }

    /**
     * Falls back to page 0 when mIndex is out of range.
     */
    public void goChildFragmentBack() {
        // A tab added directly (customer service, top-up) is a single page: nothing to go back to.
        if (mIndex < mFragments.size() && mIndex >= 0 && !(mFragments.get(mIndex) instanceof BaseHViewPagerFragment))
            return;
        // This point is reached only when the current page is a BaseHViewPagerFragment or mIndex
        // is outside the list. In the second case, page 0 is cast and used.
        if (mIndex < mFragments.size() && mIndex >= 0)
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).goBack();
        else
            ((BaseHViewPagerFragment) mFragments.get(0)).goBack();
    }

    /**
     * Pushes a screen onto the current tab's stack. An out-of-range mIndex falls back to page 0.
     */
    public void goChildFragmentForword(Fragment fragment) {
        if (mIndex < mFragments.size() && mIndex >= 0)
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).goForword(fragment);
        else
            ((BaseHViewPagerFragment) mFragments.get(0)).goForword(fragment);
    }

    /**
     * The return value is inverted: false means a tab of this module type was found and selected,
     * and true means none matched. A null type always returns true.
     */
    public boolean selectMainItemPage(String type) {
        for (int i = 0; mMenuItemLists != null && i < mMenuItemLists.size(); i++) {
            FloatItemInfo menu = mMenuItemLists.get(i);
            if (type != null && type.equals(menu.getModuleType())){
                setIndexSelected(i);
                return false;
            }
        }
        return true;
    }

    /**
     * Like goChildFragmentForword, but calls goForwordAndClose on the chosen tab.
     */
    public void goForwordAndClose(Fragment fragment) {
        if (mIndex < mFragments.size() && mIndex >= 0)
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).goForwordAndClose(fragment);
        else
            ((BaseHViewPagerFragment) mFragments.get(0)).goForwordAndClose(fragment);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registered web picture picker receives the result first; otherwise the head-change
        // callback gets it.
        if (InCallBackManager.getInstance().getWebPicSelectCallBack() != null){
            InCallBackManager.getInstance().getWebPicSelectCallBack().onActivityResult(requestCode,resultCode,data);
        }else if (InCallBackManager.getInstance().getmChangeHeadCallBack()!=null){
            InCallBackManager.getInstance().getmChangeHeadCallBack().onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Releases every view held by FloatWindowManager each time this activity resumes.
        FloatWindowManager.getInstance().releaseAllViews();

        if (mFragments != null && mFragments.size() > 0) {
            if (firstOpenTheActivity) {
                firstOpenTheActivity = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is closed before the page callbacks are dropped.
        TelephoneUtil.closeKeyBoard(this,mContentView);
        // Clears the callbacks that pages registered in the InCallBackManager singleton, so they
        // no longer point at this activity's pages once it is destroyed.
        InCallBackManager.getInstance().setFeedBackListInputListener(null);
        InCallBackManager.getInstance().setFeedBackDetailInputListener(null);
        InCallBackManager.getInstance().setWebPicSelectCallBack(null);
        InCallBackManager.getInstance().setFloatTabMinePointVisibilityCallBack(null);
        InCallBackManager.getInstance().setPersonalSettingPointVisibilityCallBack(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every page receives every permission result, whatever the request code.
        if (mFragments!=null && mFragments.size()>0){
            for (Fragment fragment : mFragments){
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Shows the shared input bar and opens the keyboard, clearing the old text first when asked.
     */
    public void showInputView(boolean clearContent){
        if (clearContent){
            mEtInput.setText("");
        }
        mLayoutInput.setVisibility(View.VISIBLE);
        TelephoneUtil.showKeyBoard(this,mContentView);
    }

    public void clearInput(){
        mEtInput.setText("");
    }

    public void hideInputView(){
        // When the bar is visible, the keyboard is closed from the input field and the bar is
        // hidden. Otherwise the keyboard is closed using the content view.
        if (mLayoutInput.getVisibility() == View.VISIBLE){
            TelephoneUtil.closeKeyBoard(this,mEtInput);
            mLayoutInput.setVisibility(View.GONE);
        }else{
            TelephoneUtil.closeKeyBoard(this,mContentView);
        }
    }

    public void setFeedbackInputSetting(){
        if (mAndroidBug5497Workaround != null && mSoftKeyBoardListener != null){
            // Detaching before attaching means the resizer is never attached twice.
            mSoftKeyBoardListener.removceListener();
            mAndroidBug5497Workaround.detach();
            mAndroidBug5497Workaround.attach();
            mSoftKeyBoardListener.addListener();
        }
        // Pushes mode 2 even when the helpers do not exist yet, so later cancel calls still pop a
        // matching entry.
        settingInfos.add(new InputSettingInfo(2));
    }

    public void cancelFeedbackInputSetting(){
        // Each cancel must pair with an earlier set call. Removing from an empty list throws
        // IndexOutOfBoundsException.
        settingInfos.remove(settingInfos.size()-1);
        restoreInputSetting();
    }

    /**
     * Mode 1 leaves the keyboard listener removed and keeps only the resizer attached.
     */
    public void setWebInputSetting(){
        if (mAndroidBug5497Workaround != null && mSoftKeyBoardListener != null){
            mSoftKeyBoardListener.removceListener();
            mAndroidBug5497Workaround.detach();
            mAndroidBug5497Workaround.attach();
        }
        settingInfos.add(new InputSettingInfo(1));
    }

    public void cancelWebInputSetting(){
        settingInfos.remove(settingInfos.size()-1);
        restoreInputSetting();
    }

    public void restoreInputSetting(){
        // Re-applies the mode on top of the stack. Example: [0, 1, 2] becomes [0, 1] after
        // cancelFeedbackInputSetting, so web mode 1 is applied.
        if (mAndroidBug5497Workaround == null || mSoftKeyBoardListener==null)
            return;
        if (settingInfos.size() <= 0)
            settingInfos.add(new InputSettingInfo(0));
        InputSettingInfo inputSettingInfo;
        // Both branches take the last entry. For a single entry, that entry is the bottom mode.
        if (settingInfos.size() == 1){
            inputSettingInfo = settingInfos.get(0);
        }else{
            inputSettingInfo = settingInfos.get(settingInfos.size()-1);
        }
        if (inputSettingInfo.getCurrentInputSetting()==1){
            mSoftKeyBoardListener.removceListener();
            mAndroidBug5497Workaround.detach();
            mAndroidBug5497Workaround.attach();
        }else if (inputSettingInfo.getCurrentInputSetting()==2){
            mSoftKeyBoardListener.removceListener();
            mAndroidBug5497Workaround.detach();
            mAndroidBug5497Workaround.attach();
            mSoftKeyBoardListener.addListener();
        }else{
            mSoftKeyBoardListener.removceListener();
            mAndroidBug5497Workaround.detach();
        }
    }

    /**
     * Adds exactly one customer-service page, chosen by the cached service type.
     */
    private void handleServiceType(){
        Bundle bundle =new Bundle();
        switch (serviceCenterBean.getServiceType()){
            case "0":
                String[] ucHost = HXContants.getUCApi().split("//");
                String pfmDomain = ucHost[1].substring(0, ucHost[1].length() - 1);
                String sdkServiceTypeParams = "pfmPlatId=" + HXContants.DEEP_PLATID + "&pfmGameId=" + HXContants.PID + "&gameName=" +
                        UserHelper.getUserInfo().getGameName() + "&playerAccount=" + UserHelper.getUserInfo().getUserName() +
                        "&user_lang=" + TelephoneUtil.getLanguage(UserCenter$TransPluginActivity.this) + "&pfmUrl=" + pfmDomain+"&dotTag=0";
                String encryptUrl=null;
                try {
                    encryptUrl = RSACodeHelper.encrypt(sdkServiceTypeParams,this);
                }catch (Exception e){
                    // Unlike the other URL builders, a failed encryption here is rethrown and so
                    // ends initFragment.
                    throw new RuntimeException(e);
                }
                StringBuilder loadUrl = new StringBuilder();
                loadUrl.append(HXContants.getOrderApi());
                loadUrl.append("sdkWorkOrder.html/customers");
                loadUrl.append("?sign=");
                loadUrl.append(encryptUrl);
                CommonWebFragment commonWebFragment = new CommonWebFragment();
                bundle.putString("title",KvStore.getInstance().getStringOrResource(this,"galroren_layout_account_server_lable"));
                bundle.putString("url",loadUrl.toString());
                bundle.putBoolean("is_show_close_btn",true);
                commonWebFragment.setArguments(bundle);
                // The dot for type "7" is cleared and saved as "0", using the menu views built in
                // initData.
                setRedIvIsVisibility("7",View.GONE);
                mFragments.add(commonWebFragment);
                break;
            // Type "1" loads the service description text as the page URL, with no close button.
            case "1"://web
                CommonWebFragment commonWebFragment1 = new CommonWebFragment();
                bundle.putString("title",KvStore.getInstance().getStringOrResource(this,"galroren_layout_account_server_lable"));
                bundle.putString("url",serviceCenterBean.getServiceTypeDesc());
                bundle.putBoolean("is_show_close_btn",false);
                commonWebFragment1.setArguments(bundle);
                mFragments.add(commonWebFragment1);
                break;
            // Types "2" and "3" show the description in OtherCustomerFragment, told apart by
            // KEY_TYPE 0 or 1.
            case "2":
                OtherCustomerFragment textFragment = new OtherCustomerFragment();
                bundle.putString("KEY_URL",serviceCenterBean.getServiceTypeDesc());
                bundle.putInt("KEY_TYPE",0);
                textFragment.setArguments(bundle);
                mFragments.add(textFragment);
                break;
            case "3":
                OtherCustomerFragment otherCustomerFragment1 = new OtherCustomerFragment();
                bundle.putString("KEY_URL",serviceCenterBean.getServiceTypeDesc());
                bundle.putInt("KEY_TYPE",1);
                otherCustomerFragment1.setArguments(bundle);
                mFragments.add(otherCustomerFragment1);
                break;
            // An unknown service type adds a placeholder page with an empty url for this menu item.
            default:
                addEmptyServicePage(bundle);
                break;
        }
    }

    /** A customer-service page with an empty url, for when the service data gives nothing to show. */
    private void addEmptyServicePage(Bundle bundle) {
        // The caller's bundle is filled and attached. handleServiceType passes its own unused
        // bundle, and the missing-config path passes a new one.
        CommonWebFragment commonWebFragment = new CommonWebFragment();
        bundle.putString("title",KvStore.getInstance().getStringOrResource(this,"galroren_layout_account_server_lable"));
        bundle.putString("url","");
        bundle.putBoolean("is_show_close_btn",false);
        commonWebFragment.setArguments(bundle);
        mFragments.add(commonWebFragment);
    }
}
