/*
 * Shows the user's feedback records as a paged pull-to-refresh list, with one popup that filters
 * by reply status and another that sets time order, and lets the user reply to a record through
 * the host activity's input bar. onCreateView builds the adapter, then finds views, wires
 * listeners and creates the two callbacks, in that order. onRefresh and onLoadMore start
 * GetFeedbackListControl requests whose callback fills the shared recordInfos list in place.
 * Tapping a row's reply control stores mLastPosition, and the input bar's send reaches commit
 * through the InCallBackManager listener. On success the reply callback appends a local answer to
 * that record, so it shows without a reload.
 */
package com.galroren.layout.fragment.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.RecordAdapter;
import com.galroren.layout.base.BaseLoadFragment;
import com.galroren.layout.bean.AnswerInfo;
import com.galroren.layout.bean.RecordInfo;
import com.galroren.layout.bean.RecordInfoList;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.InputListener;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.GetFeedbackListControl;
import com.galroren.layout.control.ReplyFeedbackControl;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.manager.PointManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.refresh.FaqPullableLinearLayout;
import com.galroren.layout.widget.refresh.OnRefreshListener;
import com.galroren.layout.widget.refresh.PullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation silences the lint check on fragments, which is raised here because the only
 * constructor takes a UserInfo argument.
 */
@SuppressLint("ValidFragment")
public class FeedbackListFragment extends BaseLoadFragment implements OnRefreshListener,
        FaqPullableLinearLayout.onRetryListener, View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mIvService;
    private PullableListView listView;
    private FaqPullableLinearLayout mLayoutData;
    private PullToRefreshLayout mPullToRefreshLayout;
    private CheckBox mCbType;
    private CheckBox mCbTime;
    private View mTypeContentView;
    private TextView mTvAll;
    private TextView mTvReplied;
    private TextView mTvUnanswered;
    private View mTimeContentView;
    private TextView mTvDes;
    private TextView mTvAes;

    /**
     * Each popup is created on its first show and then reused, so its listeners and settings are
     * applied only once.
     */
    private PopupWindow mPopupWindowType;
    private PopupWindow mPopupWindowTime;

    private RecordAdapter recordAdapter;
    /**
     * Backing list handed to recordAdapter; the callbacks change it in place and then notify the
     * adapter, so it must never be replaced with a new instance.
     */
    private ArrayList<RecordInfo> recordInfos;

    private GetFeedbackListControl mGetFeedbackListControl;
    private ActionCallBack mGetFeedbackListCallBack;
    /**
     * One-based page number for the next list request; it advances only on a successful response,
     * so a failed load-more asks for the same page again.
     */
    private int currentPage = 1;
    private int pageSize = 15;
    /**
     * Status filter sent with each list request: "0" comes from mTvAll, "1" from mTvReplied and
     * "2" from mTvUnanswered.
     */
    private String countType = "0";
    /**
     * Order value sent with each list request: "1" comes from mTvDes and "0" from mTvAes.
     */
    private String timeDesc = "1";
    /**
     * Turns false once the held records reach the server total, which makes onLoadMore do nothing;
     * onRefresh turns it back on.
     */
    private boolean isLoadMore = true;

    /**
     * Text of the last send; the reply callback builds the local answer from it, and the adapter
     * click checks it to choose the showInputView argument.
     */
    private String mInputContent = "";
    /**
     * Index of the row whose reply control was last tapped; -1 means no row is chosen and commit
     * will not send.
     */
    private int mLastPosition = -1;
    private ReplyFeedbackControl mReplyFeedbackControl;
    private ActionCallBack mReplyFeedbackCallBack;

    /**
     * Supplies the customer service address opened from mIvService, when it has one.
     */
    private UserInfo newUserInfo;

    @SuppressLint("ValidFragment")
    public FeedbackListFragment(UserInfo userInfo) {
        newUserInfo = userInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initData must run before initView, because initView passes recordAdapter to listView.
        initData();
        initView();
        initListener();
        initCallBack();
        return mContentView;
    }

    @Override
    public String getLayoutViewName() {
        // The layout is looked up by resource name rather than by a generated id.
        return "galroren_fragment_account_feedback_list";
    }

    private void initView() {
        // Every widget is found by its string name through ReflectResource, inside mContentView or
        // inside a popup view.
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedbacklist_img_back");
        mIvService = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedbacklist_img_service");
        mLayoutData = (FaqPullableLinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedbacklist_refresh");
        listView = (PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedbacklist_list");
        mPullToRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedbacklist_list_refresh");
        mCbType = (CheckBox) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedbacklist_cb_type");
        mCbTime = (CheckBox) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedbacklist_cb_time");

        // Each popup's content view is inflated once here and kept, and its options are looked up
        // inside it.
        mTypeContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_pop_options_record_type");
        mTvAll = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mTypeContentView, "galroren_record_type_all");
        mTvReplied = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mTypeContentView, "galroren_record_type_replied");
        mTvUnanswered = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mTypeContentView, "galroren_record_type_unanswered");

        mTimeContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_pop_options_record_time");
        mTvDes = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mTimeContentView, "galroren_record_type_des");
        mTvAes = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mTimeContentView, "galroren_record_type_aes");

        listView.setAdapter(recordAdapter);
        // Starts the first load when the screen opens.
        mPullToRefreshLayout.autoRefresh();
        mIvBack.setFocusable(true);//可以获得焦点
        mIvBack.setFocusableInTouchMode(true);//可以在Touch事件中获得焦点
        mIvBack.requestFocus();//获得焦点
        mIvBack.requestFocusFromTouch();//在Touch中获得焦点
    }

    private void initData() {
        recordInfos = new ArrayList<>();
        // The adapter reports a tap on a row's reply control together with the row position.
        recordAdapter = new RecordAdapter(getActivity(), recordInfos, new RecordAdapter.OnClickListener() {
            @Override
            public void onClick(View view,int pos) {
                ((UserCenter$TransPluginActivity) getActivity()).showInputView(TextUtils.isEmpty(mInputContent) || pos != mLastPosition);
                mLastPosition=pos;
            }
        });
    }

    private void initListener() {
        ((UserCenter$TransPluginActivity)getActivity()).setFeedbackInputSetting();

        mIvBack.setOnClickListener(this);
        mIvService.setOnClickListener(this);
        mCbTime.setOnClickListener(this);
        mCbType.setOnClickListener(this);
        mTvAll.setOnClickListener(this);
        mTvReplied.setOnClickListener(this);
        mTvUnanswered.setOnClickListener(this);
        mTvDes.setOnClickListener(this);
        mTvAes.setOnClickListener(this);

        mLayoutData.setRetryListener(this);
        mPullToRefreshLayout.setOnRefreshListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the row itself opens the detail screen for that record's feedback id.
                FeedbackDetailFragment feedbackDetailFragment = new FeedbackDetailFragment(((RecordInfo) recordAdapter.getItem(position)).getFeedback_id());
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(feedbackDetailFragment);
            }
        });

        // Only send does anything: it forwards the typed text to commit. The singleton listener is
        // cleared on back and in onDestroy.
        InCallBackManager.getInstance().setFeedBackListInputListener(new InputListener() {

            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {

            }

            @Override
            public void send(String content) {
                commit(content);
            }
        });
    }

    private void initCallBack() {
        mGetFeedbackListCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object object) {
                // State 2 is treated as a pull-to-refresh, as opposed to a load-more; old rows are
                // cleared before the result is used, whether it succeeded or failed.
                if (mPullToRefreshLayout.getState() == 2) {
                    recordInfos.clear();
                }
                if (resultCode == 1) {
                    currentPage++;
                    RecordInfoList dataBean = (RecordInfoList) object;
                    ArrayList<RecordInfo> templist = dataBean.getList();
                    if (templist != null && templist.size() > 0) {
                        // The total arrives as a string. Example: 15 rows held, 12 arrive and the
                        // total is "27"; 27 >= 27, so load-more is switched off before the rows
                        // are added.
                        if (recordInfos.size() + templist.size() >= Integer.parseInt(dataBean.getTotal())) {
                            isLoadMore = false;
                            listView.setCanLoadMore(false);
                        }
                        recordInfos.addAll(templist);
                        recordAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page can also end paging once the held count already equals or
                        // exceeds the total.
                        if (recordInfos.size() >= Integer.parseInt(dataBean.getTotal())) {
                            isLoadMore = false;
                            listView.setCanLoadMore(false);
                        }
                    }
                    if (mPullToRefreshLayout.getState() == 2) {
                        // The layout is told whether the refresh or the load-more finished; the
                        // gift point call runs only after a successful refresh.
                        mPullToRefreshLayout.refreshFinish(0);
                        PointManager.getInstance().callbackGiftPoint(false);
                    } else {
                        mPullToRefreshLayout.loadmoreFinish(0);
                    }
                    // The empty view shows only when no rows are held after the merge.
                    if (recordInfos == null || recordInfos.size() == 0) {
                        mLayoutData.showNoDataView();
                    } else {
                        mLayoutData.showDataView();
                    }
                } else {
                    if (mPullToRefreshLayout.getState() == 2) {
                        // On a failed refresh the object is cast to String as the message, and the
                        // error view replaces the list; a failed load-more only ends the loading
                        // footer.
                        mPullToRefreshLayout.refreshFinish(1, (String) object);
                        mLayoutData.showErrDataView();
                    } else {
                        mPullToRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
        mReplyFeedbackCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object object) {
                // Closes the loading dialog that commit opened.
                hideLoading();
                if (resultCode == 1) {
                    ((UserCenter$TransPluginActivity) getActivity()).clearInput();
                    // Bounds check, because a refresh between the send and the response can shrink
                    // the list or reset mLastPosition to -1.
                    if(mLastPosition<recordInfos.size()&&mLastPosition>=0){
                        // The default name comes from a resource string; any earlier answer with
                        // admin id "0" and a non-empty username replaces it, and the last such
                        // answer wins.
                        String name = KvStore.getInstance().
                                getStringOrResource(getContext(), "galroren_layout_account_feedback_my");
                        List<AnswerInfo> list = recordInfos.get(mLastPosition).getFeedback_answers();
                        for(AnswerInfo answerInfo:list){
                            if("0".equals(answerInfo.getFeedback_answer_admin_id())){
                                name = TextUtils.isEmpty(answerInfo.getFeedback_answer_admin_username())?name:answerInfo.getFeedback_answer_admin_username();
                            }
                        }
                        // The new answer also uses admin id "0", the same marker the loop above
                        // matches, and is added to that record's own answer list.
                        AnswerInfo answerInfoTemp = new AnswerInfo(String.valueOf(mInputContent),"0",name);
                        recordInfos.get(mLastPosition).getFeedback_answers().add(answerInfoTemp);
                        recordAdapter.notifyDataSetChanged(recordInfos);
                        // Scrolls back to the row that was answered.
                        listView.smoothScrollToPosition(mLastPosition);
                    }
                    // Both values are reset, so the next send needs a fresh row tap and the next
                    // tap passes true to showInputView.
                    mLastPosition=-1;
                    mInputContent=null;
                } else {
                    // A String result is shown as the failure message; anything else falls back to
                    // a resource text. The input bar is shown again afterwards.
                    if (object instanceof String){
                        ToastUtil.showToast((String) object,getActivity());
                    }else {
                        ToastUtil.showToast(KvStore.getInstance().
                                getStringOrResource(getActivity(),"galroren_java_control_feedback_reply_fail"),getActivity());
                    }
                    ((UserCenter$TransPluginActivity) getActivity()).showInputView(false);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending list and reply requests are cancelled and their controls dropped when the
        // fragment goes away.
        if (mGetFeedbackListControl != null) {
            mGetFeedbackListControl.cancelTask();
            mGetFeedbackListControl = null;
        }
        if (mReplyFeedbackControl != null) {
            mReplyFeedbackControl.cancelTask();
            mReplyFeedbackControl = null;
        }

        // Unregisters from the singleton so its send no longer reaches this fragment.
        InCallBackManager.getInstance().setFeedBackListInputListener(null);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Paging restarts from page 1 with load-more enabled; mLastPosition is reset because row
        // indices are about to change.
        currentPage = 1;
        isLoadMore = true;
        mLastPosition = -1;
        listView.setCanLoadMore(true);
        mLayoutData.showDataView();
        // Any list request still running is cancelled before a new control is built, so only the
        // newest request reports back.
        if (mGetFeedbackListControl != null) {
            mGetFeedbackListControl.cancelTask();
        }
        // Skipped while detached, since the control needs the activity.
        if (getActivity() != null) {
            mGetFeedbackListControl = new GetFeedbackListControl(getActivity());
            mGetFeedbackListControl.getFeedbackList(String.valueOf(currentPage), String.valueOf(pageSize), countType, timeDesc, mGetFeedbackListCallBack);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests currentPage, which the last successful response has already advanced.
        if (isLoadMore) {
            if (mGetFeedbackListControl != null) {
                mGetFeedbackListControl.cancelTask();
            }
            mGetFeedbackListControl = new GetFeedbackListControl(getContext());
            mGetFeedbackListControl.getFeedbackList(String.valueOf(currentPage), String.valueOf(pageSize), countType, timeDesc, mGetFeedbackListCallBack);
        }
    }

    @Override
    public void onReTry() {
        // A retry from the error view just starts a new refresh.
        mPullToRefreshLayout.autoRefresh();
    }

    private void showTypePopupWindow() {
        // The checkbox's checked state is the reverse of the popup's visibility: it is cleared
        // when the popup opens and restored by the dismiss listener.
        mCbType.setChecked(false);
        if (mPopupWindowType == null) {
            // 118dp wide with wrapped height; outside-touchable together with a background
            // drawable lets a tap outside close it.
            mPopupWindowType = new PopupWindow(mTypeContentView, ScreenUtil.dip2px(getActivity(), 118f), RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            mPopupWindowType.setOutsideTouchable(true);
            mPopupWindowType.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_background_transparent"));
            mPopupWindowType.setFocusable(true);
            mPopupWindowType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mCbType.setChecked(true);
                }
            });
        }
        // The show animation is attached again on every open.
        mPopupWindowType.getContentView().setAnimation(ReflectResource.getInstance(getActivity()).getAnim(getActivity(), "galroren_anim_pop_show"));
        // Drops 28dp to the right of the type checkbox and 20dp up.
        mPopupWindowType.showAsDropDown(mCbType, ScreenUtil.dip2px(getActivity(), 28f), -ScreenUtil.dip2px(getActivity(), 20f));
    }

    private void closeTypePopupWindow() {
        if (mPopupWindowType != null) {
            // The popup is dismissed only when the hide animation ends, so the dismiss listener
            // runs after the animation.
            Animation animation = ReflectResource.getInstance(getActivity()).getAnim(getActivity(), "galroren_anim_pop_hide");
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mPopupWindowType.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mPopupWindowType.getContentView().startAnimation(animation);
        }
    }

    private void showTimePopupWindow() {
        mCbTime.setChecked(false);
        if (mPopupWindowTime == null) {
            // Same setup as the type popup, but 130dp wide.
            mPopupWindowTime = new PopupWindow(mTimeContentView, ScreenUtil.dip2px(getActivity(), 130f), RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            mPopupWindowTime.setOutsideTouchable(true);
            mPopupWindowTime.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_background_transparent"));
            mPopupWindowTime.setFocusable(true);
            mPopupWindowTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mCbTime.setChecked(true);
                }
            });
        }
        mPopupWindowTime.getContentView().setAnimation(ReflectResource.getInstance(getActivity()).getAnim(getActivity(), "galroren_anim_pop_show"));
        // Drops 17dp to the left of the time checkbox and 20dp up.
        mPopupWindowTime.showAsDropDown(mCbTime, -ScreenUtil.dip2px(getActivity(), 17f), -ScreenUtil.dip2px(getActivity(), 20f));
    }

    private void closeTimePopupWindow() {
        if (mPopupWindowTime != null) {
            // As with the type popup, dismiss waits for the hide animation to end.
            Animation animation = ReflectResource.getInstance(getActivity()).getAnim(getActivity(), "galroren_anim_pop_hide");
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override

                public void onAnimationEnd(Animation animation) {
                    mPopupWindowTime.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mPopupWindowTime.getContentView().startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back undoes the input bar setup, clears and hides the input, leaves this child screen
        // and unregisters the send listener.
        if (id == mIvBack.getId()) {
            ((UserCenter$TransPluginActivity)getActivity()).cancelFeedbackInputSetting();
            ((UserCenter$TransPluginActivity)getActivity()).clearInput();
            ((UserCenter$TransPluginActivity) getActivity()).hideInputView();
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            InCallBackManager.getInstance().setFeedBackListInputListener(null);
        } else if (id == mIvService.getId()) {
            // Fallback address, used when there is no user info or it has an empty customer
            // service URL.
            String link = "https://service.example/contact";
            if (newUserInfo !=null && !TextUtils.isEmpty(newUserInfo.getCustomerServiceUrl()))
                link = newUserInfo.getCustomerServiceUrl();

            AccountServiceFragment accountServiceFragment = new AccountServiceFragment(link);
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(accountServiceFragment);
        } else if (id == mCbTime.getId()) {
            // A tap on either checkbox toggles its popup, so a second tap closes it.
            if (mPopupWindowTime != null && mPopupWindowTime.isShowing()) {
                closeTimePopupWindow();
            } else {
                showTimePopupWindow();
            }
        } else if (id == mCbType.getId()) {
            if (mPopupWindowType != null && mPopupWindowType.isShowing()) {
                closeTypePopupWindow();
            } else {
                showTypePopupWindow();
            }
        } else if (id == mTvAll.getId()) {
            // Each status option sets countType, copies its label onto the checkbox, closes the
            // popup and reloads from page 1.
            countType = "0";
            mCbType.setText(mTvAll.getText());
            closeTypePopupWindow();
            mPullToRefreshLayout.autoRefresh();
        } else if (id == mTvReplied.getId()) {
            countType = "1";
            mCbType.setText(mTvReplied.getText());
            closeTypePopupWindow();
            mPullToRefreshLayout.autoRefresh();
        } else if (id == mTvUnanswered.getId()) {
            countType = "2";
            mCbType.setText(mTvUnanswered.getText());
            closeTypePopupWindow();
            mPullToRefreshLayout.autoRefresh();
        } else if (id == mTvDes.getId()) {
            // Each order option sets timeDesc in the same way and reloads.
            timeDesc = "1";
            mCbTime.setText(mTvDes.getText());
            closeTimePopupWindow();
            mPullToRefreshLayout.autoRefresh();
        } else if (id == mTvAes.getId()) {
            timeDesc = "0";
            mCbTime.setText(mTvAes.getText());
            closeTimePopupWindow();
            mPullToRefreshLayout.autoRefresh();
        }
    }

    private void commit(String content) {

        // The text is kept and the input bar hidden before the row check, so a send with no valid
        // row still closes the bar and then does nothing.
        mInputContent = content;
        ((UserCenter$TransPluginActivity) getActivity()).hideInputView();
        if (mLastPosition < 0 || mLastPosition >= recordInfos.size()) {
            return;
        }
        // The dialog shown here is closed by hideLoading in the reply callback.
        showLoading(KvStore.getInstance().
                getStringOrResource(getContext(), "galroren_java_control_feedback_commit_loading"));
        // The feedback id is read from the adapter item at the chosen row.
        String feedbackId = ((RecordInfo) recordAdapter.getItem(mLastPosition)).getFeedback_id();
        // Any reply still pending is cancelled, so only the latest send reaches the callback.
        if (mReplyFeedbackControl != null) {
            mReplyFeedbackControl.cancelTask();
        }
        mReplyFeedbackControl = new ReplyFeedbackControl(getContext());
        mReplyFeedbackControl.replyFeedback(feedbackId, content, mReplyFeedbackCallBack);
    }
}
