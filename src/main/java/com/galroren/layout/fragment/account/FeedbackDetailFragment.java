/*
 * Shows one feedback record, looked up by the answer id given to the constructor: its question
 * text, a grid of attached pictures with a full-screen fading pager, and a list of answers, plus a
 * way to post a reply. onCreateView binds the widgets, prepares the fade animations, sets
 * listeners and callbacks, then starts a refresh. onRefresh runs GetFeedbackDetailControl, whose
 * callback hands the result to showView. Reply text arrives through an InputListener registered
 * with InCallBackManager and is sent by commit through ReplyFeedbackControl. On success the reply
 * callback appends a local AnswerInfo to mRecordInfo, the record that the load, the "all" button
 * and the reply path all share.
 */
package com.galroren.layout.fragment.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.FeedbackDetailMsgAdapter;
import com.galroren.layout.adapter.FeedbackDetailPicAdapter;
import com.galroren.layout.adapter.PhotoViewPagerAdapter;
import com.galroren.layout.base.BaseLoadFragment;
import com.galroren.layout.bean.AnswerInfo;
import com.galroren.layout.bean.RecordInfo;
import com.galroren.layout.callback.InputListener;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.GetFeedbackDetailControl;
import com.galroren.layout.control.ReplyFeedbackControl;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.refresh.FeedbackDetailPullableLinearLayout;
import com.galroren.layout.widget.refresh.OnRefreshListener;
import com.galroren.layout.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The answer id comes in through the constructor and stays in a field, not in an arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class FeedbackDetailFragment extends BaseLoadFragment implements OnRefreshListener, FeedbackDetailPullableLinearLayout.onRetryListener{

    private ViewPager mPhotoViewPager;
    private ImageView mIvBack;
    private TextView mTvReply;
    private PullToRefreshLayout mRefreshLayout;
    private FeedbackDetailPullableLinearLayout mPullableLinearLayout;
    private TextView mTvQuesition;
    private TextView mTvPicLable;
    private GridView mGvPic;
    private LinearLayout mLayoutMsg;
    private ListView mLvMsg;
    private TextView mTvAll;
    private LinearLayout mLayoutContent;

    private GetFeedbackDetailControl mGetFeedbackDetailControl;
    private ActionCallBack mGetDetailCallBack;

    /**
     * Used both to fetch the detail and to post replies, so both requests refer to the same
     * record.
     */
    private String mAnswerId;
    /**
     * Stays null until a load succeeds, and showView sets it back to null when a load fails; the
     * "all" click and the reply callback both read it.
     */
    private RecordInfo mRecordInfo;

    private ReplyFeedbackControl mReplyFeedbackControl;
    /**
     * Holds the last text sent. The reply button passes TextUtils.isEmpty(mInputContent) to
     * showInputView, which is true for the starting "" and for the null set after a successful
     * reply. After a failed reply the text is kept.
     */
    private String mInputContent = "";
    private ActionCallBack mReplyFeedbackCallBack;

    private FeedbackDetailMsgAdapter mFeedbackDetailMsgAdapter;
    private FeedbackDetailPicAdapter mDetailPicAdapter;

    private PhotoViewPagerAdapter mPhotoAdapter;

    /**
     * Fade-in (alpha 0 to 1) and fade-out (1 to 0) for the photo pager; initData sets both
     * durations to 300 ms.
     */
    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);

    @SuppressLint("ValidFragment")
    public FeedbackDetailFragment(String answerId){
        mAnswerId = answerId;
    }

    @Override
    public String getLayoutViewName() {
        return "galroren_fragment_account_feedback_detail";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The superclass call must come first, because initView looks up every widget inside
        // mContentView.
        super.onCreateView(layoutInflater, viewGroup, bundle);
        initView();
        initData();
        initListener();
        initCallBack();
        // The refresh listener and the detail callback are set up by the calls above, so the load
        // that starts here has both in place.
        mRefreshLayout.autoRefresh();
        return mContentView;
    }

    private void initView(){
        // Widgets are found by their resource name string through ReflectResource. Each cast needs
        // the layout's view to be of that type.
        mPhotoViewPager = (ViewPager) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_detail_viewpager");
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_detail_img_back");
        mTvReply = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_detail_tv_reply");
        mTvQuesition = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_detail_quesition");
        mTvPicLable = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_detail_list_pic_lable");
        mGvPic = (GridView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_detail_list_pic");
        mLayoutMsg = (LinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_detail_layout_msg");
        mLvMsg = (ListView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_detail_list_msg");
        mTvAll = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_detail_tv_all");
        mRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_detail_list_refresh");
        mPullableLinearLayout = (FeedbackDetailPullableLinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_detail_refresh");
        mLayoutContent = (LinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_detail_refresh_content");
        mTvPicLable.setText(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_account_feedback_detail_pic"));
        mLayoutMsg.setBackground(ReflectResource.getInstance(getActivity()).getDrawable("galroren_background_feedback_list"));
        mTvAll.setText(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_account_feedback_detail_all"));
        // Makes the back image take focus, in touch mode as well, when the view is created.
        mIvBack.setFocusable(true);
        mIvBack.setFocusableInTouchMode(true);
        mIvBack.requestFocus();
        mIvBack.requestFocusFromTouch();
        // The content and the pager start hidden. showView reveals the content once data arrives,
        // and only a tap on the grid reveals the pager.
        mLayoutContent.setVisibility(View.GONE);
        mPhotoViewPager.setVisibility(View.GONE);
    }

    private void initData(){
        in.setDuration(300);
        out.setDuration(300);
        // An AlphaAnimation does not keep its end state, so without setting GONE when it ends the
        // pager would pop back to full opacity after fading out.
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPhotoViewPager.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initListener(){
        // Clears and hides the shared input before leaving the child fragment. It then unregisters
        // the input listener so sent text no longer reaches this fragment.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((UserCenter$TransPluginActivity)getActivity()).clearInput();
                ((UserCenter$TransPluginActivity)getActivity()).hideInputView();
                ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
                InCallBackManager.getInstance().setFeedBackDetailInputListener(null);
            }
        });

        mTvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((UserCenter$TransPluginActivity)getActivity()).showInputView(TextUtils.isEmpty(mInputContent));
            }
        });

        // Replaces the four-answer subset shown by showView with the full answer list from
        // mRecordInfo.
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvAll.setVisibility(View.GONE);
                if(mFeedbackDetailMsgAdapter == null){
                    mFeedbackDetailMsgAdapter = new FeedbackDetailMsgAdapter(getActivity(), mRecordInfo.getFeedback_answers());
                    mLvMsg.setAdapter(mFeedbackDetailMsgAdapter);
                } else {
                    mFeedbackDetailMsgAdapter.notifyDataSetChanged(mRecordInfo.getFeedback_answers());
                }
            }
        });

        // The grid and the pager are built from the same datas list in showView, so a grid
        // position is also the pager page index.
        mGvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The fade-in starts before the pager becomes visible and jumps to the tapped
                // picture.
                mPhotoViewPager.startAnimation(in);
                mPhotoViewPager.setVisibility(View.VISIBLE);
                mPhotoViewPager.setCurrentItem(position);
            }
        });

        mRefreshLayout.setOnRefreshListener(this);
        mPullableLinearLayout.setRetryListener(this);
    }

    private void initCallBack(){
        mGetDetailCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // Only code 1 counts as success, with data cast to RecordInfo. Any other code goes
                // to the error path in showView.
                if(actionCode == 1){
                    showView((RecordInfo) data);
                } else {
                    showView(null);
                }
            }
        };

        mReplyFeedbackCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // Dismisses the loading shown by commit in both branches.
                hideLoading();
                if(actionCode == 1) {
                    mLayoutMsg.setVisibility(View.VISIBLE);
                    ((UserCenter$TransPluginActivity)getActivity()).clearInput();
                    // Starts from a string resource. The loop then takes the username of the last
                    // answer whose admin id is "0" and whose username is not empty. For example,
                    // answers with admin ids "5" and then "0" named "u1" give "u1".
                    String adminName = KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_account_feedback_my");
                    if(mRecordInfo.getFeedback_answers() != null){
                        for(AnswerInfo info : mRecordInfo.getFeedback_answers()){
                            if("0".equals(info.getFeedback_answer_admin_id())){
                                adminName = TextUtils.isEmpty(info.getFeedback_answer_admin_username())?adminName:info.getFeedback_answer_admin_username();
                            }
                        }
                    }
                    // The local entry uses admin id "0", the same id the loop above reads names
                    // from, and the text saved by commit.
                    AnswerInfo info = new AnswerInfo(mInputContent, "0", adminName);
                    if(mRecordInfo.getFeedback_answers() == null){
                        mRecordInfo.setFeedback_answers(new ArrayList<AnswerInfo>());
                    }
                    mRecordInfo.getFeedback_answers().add(info);
                    // After a reply the list shows every answer, not the four-item subset, so the
                    // "all" button is no longer needed.
                    mTvAll.setVisibility(View.GONE);
                    if(mFeedbackDetailMsgAdapter == null){
                        mFeedbackDetailMsgAdapter = new FeedbackDetailMsgAdapter(getActivity(), mRecordInfo.getFeedback_answers());
                        mLvMsg.setAdapter(mFeedbackDetailMsgAdapter);
                    } else {
                        mFeedbackDetailMsgAdapter.notifyDataSetChanged(mRecordInfo.getFeedback_answers());
                    }
                    // The list has at least one item after the add, so the scroll index is never
                    // negative.
                    mLvMsg.smoothScrollToPosition(mRecordInfo.getFeedback_answers().size()-1);
                    // Clearing to null makes the next reply tap pass true to showInputView.
                    mInputContent = null;
                } else {
                    // Shows the server's message when the failure data is a String, and a resource
                    // text otherwise. It then reopens the input with false, keeping mInputContent
                    // for another try.
                    if(data instanceof String){
                        ToastUtil.showToast((String) data,getActivity());
                    } else {
                        ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_control_feedback_reply_fail"), getActivity());
                    }
                    ((UserCenter$TransPluginActivity)getActivity()).showInputView(false);
                }
            }
        };

        // Registers a listener held by the InCallBackManager singleton. Its send forwards to
        // commit, and both the back click and onDestroy set it back to null.
        InCallBackManager.getInstance().setFeedBackDetailInputListener(new InputListener() {
            @Override
            public void keyBoardShow(int i) {

            }

            @Override
            public void keyBoardHide(int i) {

            }

            @Override
            public void send(String text) {
                commit(text);
            }
        });
    }

    /**
     * Routes a load result to the error, no-data or data view of the pullable layout, and fills
     * the pictures and answers for a record with question text.
     */
    private void showView(RecordInfo info){
        mRecordInfo = info;
        // A failed load ends the refresh with code 1, shows the error view and hides the reply
        // button so nothing can be posted without a record.
        if(info == null){
            mRefreshLayout.refreshFinish(1);
            mPullableLinearLayout.showErrDataView();
            mTvReply.setVisibility(View.GONE);
        } else {
            mRefreshLayout.refreshFinish(0);
            mTvReply.setVisibility(View.VISIBLE);
            mLayoutContent.setVisibility(View.VISIBLE);
            // Question text is treated as required: if it is empty, the no-data view is shown and
            // the pictures and answers are not touched.
            if(TextUtils.isEmpty(info.getFeedback_content())){
                mPullableLinearLayout.showNoDataView();
            } else {
                mTvQuesition.setText(info.getFeedback_content());
                JSONArray picArray = null;
                // feedback_pics is parsed as a JSON array string. A parse failure leaves picArray
                // null, which hides the picture section just as an empty array does.
                try {
                    picArray = new JSONArray(info.getFeedback_pics());
                } catch (Exception e){
                }
                if(picArray != null && picArray.length() > 0){
                    try{
                        ArrayList<String> datas = new ArrayList<>();
                        for(int i = 0 ; i < picArray.length() ; i++){
                            datas.add(picArray.get(i).toString());
                        }
                        // The pager adapter is rebuilt on each load. Tapping a photo starts the
                        // fade-out, whose listener then hides the pager.
                        mPhotoAdapter = new PhotoViewPagerAdapter(datas, getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPhotoViewPager.startAnimation(out);
                            }
                        });
                        mPhotoViewPager.setAdapter(mPhotoAdapter);
                        mTvPicLable.setVisibility(View.VISIBLE);
                        mGvPic.setVisibility(View.VISIBLE);
                        if(mDetailPicAdapter == null){
                            mDetailPicAdapter = new FeedbackDetailPicAdapter(getActivity(),datas);
                            mGvPic.setAdapter(mDetailPicAdapter);
                        } else {
                            mDetailPicAdapter.notifyDataSetChanged(datas);
                        }
                    } catch (Exception e){
                        mTvPicLable.setVisibility(View.GONE);
                        mGvPic.setVisibility(View.GONE);
                    }
                } else {
                    mTvPicLable.setVisibility(View.GONE);
                    mGvPic.setVisibility(View.GONE);
                }

                if(info.getFeedback_answers() != null && info.getFeedback_answers().size() > 0){
                    // With six answers, items 0 to 3 are copied and "all" is shown. With three,
                    // datas becomes the record's own list, so answers later added by the reply
                    // callback land in the same list.
                    ArrayList<AnswerInfo> datas = new ArrayList<>();
                    // Only the first four answers are shown until "all" is tapped
                    if(info.getFeedback_answers().size() > 4){
                        for(int i = 0 ; i < 4 ; i++){
                            datas.add(info.getFeedback_answers().get(i));
                        }
                        mTvAll.setVisibility(View.VISIBLE);
                    } else {
                        datas = info.getFeedback_answers();
                        mTvAll.setVisibility(View.GONE);
                    }
                    if(mFeedbackDetailMsgAdapter == null){
                        mFeedbackDetailMsgAdapter = new FeedbackDetailMsgAdapter(getActivity(), datas);
                        mLvMsg.setAdapter(mFeedbackDetailMsgAdapter);
                    } else {
                        mFeedbackDetailMsgAdapter.notifyDataSetChanged(datas);
                    }
                    mLayoutMsg.setVisibility(View.VISIBLE);
                } else {
                    mLayoutMsg.setVisibility(View.GONE);
                }
                // The data view is shown only on this branch, where there is question text.
                mPullableLinearLayout.showDataView();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running detail or reply task, drops the controls and unregisters the input
        // listener.
        if(mGetFeedbackDetailControl != null){
            mGetFeedbackDetailControl.cancelTask();
            mGetFeedbackDetailControl = null;
        }
        if(mReplyFeedbackControl != null){
            mReplyFeedbackControl.cancelTask();
            mReplyFeedbackControl = null;
        }
        InCallBackManager.getInstance().setFeedBackDetailInputListener(null);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Returns when the fragment is not attached, since getActivity would then return null.
        if(!isAdded()){
            return;
        }
        // Content is hidden only while nothing has loaded. Content already shown stays visible
        // while it refreshes.
        if(mRecordInfo == null){
            mLayoutContent.setVisibility(View.GONE);
        }
        // Each refresh cancels the previous request and uses a fresh control, so only one detail
        // request runs at a time.
        if(mGetFeedbackDetailControl != null){
            mGetFeedbackDetailControl.cancelTask();
        }
        mGetFeedbackDetailControl = new GetFeedbackDetailControl(getActivity());
        mGetFeedbackDetailControl.getFeedbackDetail(mAnswerId,mGetDetailCallBack);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onReTry() {
        // Resets the error or no-data state to the data view with the content hidden, then reloads
        // through the refresh layout.
        mPullableLinearLayout.showDataView();
        mLayoutContent.setVisibility(View.GONE);
        mRefreshLayout.autoRefresh();
    }

    private void commit(String content){
        // Saved before sending so the reply callback can build the local answer from it, and so a
        // failed reply keeps the text.
        mInputContent = content;
        ((UserCenter$TransPluginActivity)getActivity()).hideInputView();
        showLoading(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_control_feedback_commit_loading"));
        // Cancels any earlier reply so at most one reply request is running.
        if(mReplyFeedbackControl != null){
            mReplyFeedbackControl.cancelTask();
        }
        mReplyFeedbackControl = new ReplyFeedbackControl(getContext());
        mReplyFeedbackControl.replyFeedback(mAnswerId,content,mReplyFeedbackCallBack);
    }
}
