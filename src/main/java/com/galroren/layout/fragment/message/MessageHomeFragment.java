/*
 * Shows the message list as a paged, pull-to-refresh list and lets the user mark all messages read
 * or open one. A refresh runs onRefresh, which requests page 1, and reaching the bottom runs
 * onLoadMore for the next page; both send the result to the same getMsgListCallback. That callback
 * appends each page to mDataList, which the adapter displays, advances currentPage and turns off
 * load-more once the loaded count reaches the total in the response. Tapping an item or the back
 * icon goes through the host activity, which must be a UserCenter$TransPluginActivity.
 */
package com.galroren.layout.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.MessageAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.MessageDataBean;
import com.galroren.layout.bean.MessageInfoBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.V2GetMsgListControl;
import com.galroren.layout.control.V2ReadAllMsgControl;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.manager.PointManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.widget.refresh.OnRefreshListener;
import com.galroren.layout.widget.refresh.PullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * 消息fragment
 */
public class MessageHomeFragment extends BaseHorizontalFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        OnRefreshListener {
    /**
     * Next page to request; reset to 1 on refresh and incremented after each successful response,
     * even one with no items.
     */
    private int currentPage = 1;//页码
    private int pageSize = 30;//每页内容数量
    /**
     * Becomes false once the loaded count reaches the total; onLoadMore then sends no request.
     */
    private boolean isLoadMore = true;//加载状态
    /**
     * Argument key read in onCreateView; when true the back icon is shown and clickable, otherwise
     * it is hidden.
     */
    public static final String KEY_IS_SHOW_CLOSE_BTN = "is_show_close_btn";//是否显示关闭按钮
    private boolean isShowCloseBtn = false;
    private View mContentView;//内容视图
    private PullableRelativeLayout mLayoutData;
    private PullToRefreshLayout mBgaRefreshLayout;
    private ImageView mIvBack;
    private PullableListView mListView;
    private TextView mTvReadAll, mTvTitle;
    private RelativeLayout mRlayTitleBody;

    private MessageAdapter mAdater;//适配器
    /**
     * Messages loaded so far across pages, in response order; passed to the adapter on every
     * change and cleared when a response arrives while the refresh layout is in state 2.
     */
    private ArrayList<MessageInfoBean> mDataList;
    /**
     * Null until the first list request is made, so onCreateView and firstLoadData start an
     * automatic refresh only while no request has been started yet.
     */
    private V2GetMsgListControl getMsgListControl;
    private ActionCallBack getMsgListCallback;
    private V2ReadAllMsgControl readAllMsgControl;
    private ActionCallBack readAllMsgCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before initListener, which uses isShowCloseBtn to set up the back icon.
        Bundle arguments = getArguments();
        if (arguments != null) {
            isShowCloseBtn = arguments.getBoolean(KEY_IS_SHOW_CLOSE_BTN, false);
        }
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_message");
        // The list and adapter must exist before initView attaches the adapter to the list view.
        mDataList = new ArrayList<>();
        mAdater = new MessageAdapter(getContext(), mDataList);
        initView();
        initListener();
        initData();
        if (getMsgListControl == null) {
            if (mBgaRefreshLayout != null)
                mBgaRefreshLayout.autoRefresh();
        }
        return mContentView;
    }

    @Override
    public void firstLoadData() {
        if (getMsgListControl == null) {
            if (mBgaRefreshLayout != null)
                mBgaRefreshLayout.autoRefresh();
        }
    }

    private void initView() {
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_msg_iv_account_main_message_back");
        mLayoutData = (PullableRelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_msg_layout_content_refresh");
        mListView = (PullableListView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_msg_lv_account_main_message_list");
        mListView.setCanLoadMore(true);//设置上拉加载更多
        mBgaRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_msg_view_account_main_message_pull");
        mListView.setAdapter(mAdater);
        mListView.setOnItemClickListener(this);
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_msg_iv_account_main_message_back");
        mTvTitle = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_msg_tv_account_main_message_title");
        mTvReadAll = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_msg_tv_account_main_message_readall");
        mRlayTitleBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_msg_rlay_account_main_message_titlebody");
        mListView.setSelector(ReflectResource.getInstance(getContext()).getDrawable("galroren_sel_hd_item"));
        mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_back"));
        mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_title"));
        mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_back"));
    }

    private void initListener() {
        if (isShowCloseBtn) {
            mIvBack.setVisibility(View.VISIBLE);
            mIvBack.setOnClickListener(this);
        } else {
            mIvBack.setVisibility(View.GONE);
        }
        mTvReadAll.setOnClickListener(this);
        mBgaRefreshLayout.setOnRefreshListener(this);
        // Handles every page response. State 2 is handled as a refresh: the list is cleared first,
        // even when the request failed, and the call ends with refreshFinish. Any other state ends
        // with loadmoreFinish.
        getMsgListCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (mBgaRefreshLayout.getState() == 2) {
                    mDataList.clear();
                    mAdater.notifyDataSetChanged(mDataList);
                }
                // Code 1 reads data as a MessageDataBean; any other code reads it as a String
                // message for refreshFinish.
                if (actionCode == 1) {
                    currentPage++;
                    MessageDataBean dataBean = (MessageDataBean) data;
                    ArrayList<MessageInfoBean> templist = dataBean.getData();
                    if (templist != null && templist.size() > 0) {
                        // Uses the size before addAll, hence the sum. Example with pageSize 30 and
                        // total 45: page 1 gives 0+30 < 45, so loading continues; page 2 gives
                        // 30+15 = 45, which disables further loads.
                        if ((mDataList.size() + templist.size()) >= dataBean.getTotal()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(isLoadMore);
                        }
                        mDataList.addAll(templist);
                        mAdater.notifyDataSetChanged(mDataList);
                    } else {
                        // An empty page turns off loading only when the list already covers the
                        // total; otherwise load-more stays on.
                        if (mDataList.size() >= dataBean.getTotal()) {
                            isLoadMore = false;
                            mListView.setCanLoadMore(isLoadMore);
                        }
                    }
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(0);
                        // Only a successful refresh calls callbackMsgPoint(false).
                        PointManager.getInstance().callbackMsgPoint(false);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }
                    //消息数量为0，显示空数据界面
                    if (mDataList == null || mDataList.size() == 0) {
                        mLayoutData.showNoDataView();
                        mTvReadAll.setVisibility(View.GONE);
                    } else {
                        mLayoutData.showDataView();
                        mTvReadAll.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(1, (String) data);
                        // A failed refresh shows the error view over the now-empty list; a failed
                        // load-more keeps the items already loaded.
                        mLayoutData.showErrDataView();
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
            }

        };
        // On success, clears the unread flag of each loaded message locally rather than reloading
        // the list; other codes change nothing.
        readAllMsgCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (actionCode == 1) {
                    for (MessageInfoBean bean : mDataList) {
                        bean.setIs_no_view(0);
                    }
                    mAdater.notifyDataSetChanged(mDataList);
                }
            }
        };
    }


    private void initData() {
        // Resets paging state; onRefresh resets it again before each page-1 request.
        currentPage = 1;
        pageSize = 30;
        isLoadMore = true;
        mTvTitle.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_layout_msg_title_lable"));

    }

    @Override
    public void onClick(View v) {
        // Any previous read-all task is cancelled before a new one starts. The message dot
        // callback and the activity's red dot with key "4" are hidden right away, without waiting
        // for the request result.
        if (v.getId() == mTvReadAll.getId()) {
            if (readAllMsgControl != null) {
                readAllMsgControl.cancelTask();
            }
            readAllMsgControl = new V2ReadAllMsgControl(getContext());
            readAllMsgControl.readAllMsg(readAllMsgCallback);
            if (InCallBackManager.getInstance().getmMessagePointVisibilityCallBack() != null) {
                InCallBackManager.getInstance().getmMessagePointVisibilityCallBack().onShow(View.GONE);
            }
            ((UserCenter$TransPluginActivity) getActivity()).setRedIvIsVisibility("4", View.GONE);

        } else if (v.getId() == mIvBack.getId()) {
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns when the list or the tapped entry is null; otherwise the detail fragment
        // receives the bean itself.
        if (mDataList == null || mDataList.get(position) == null) {
            return;
        }
        MessageInfoBean info = mDataList.get(position);
        MessageInfoFragment messageInfoFragment = new MessageInfoFragment(info);
        ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(messageInfoFragment);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Skipped when the fragment is not attached, since getContext would then return null.
        if (!isAdded()) {
            return;
        }
        // Restarts paging at page 1 and re-enables load-more; the old items stay until the
        // response clears them in the callback.
        currentPage = 1;
        isLoadMore = true;
        mListView.setCanLoadMore(isLoadMore);
        mLayoutData.showDataView();
        // Cancels any earlier list request so that the new one replaces it.
        if (getMsgListControl != null) {
            getMsgListControl.cancelTask();
        }
        getMsgListControl = new V2GetMsgListControl(getContext());
        getMsgListControl.getMsgList(currentPage, pageSize, getMsgListCallback);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (!isAdded()) {
            return;
        }
        // Requests currentPage, which the previous successful response already advanced; nothing
        // is sent once isLoadMore is false.
        if (isLoadMore) {
            if (getMsgListControl != null) {
                getMsgListControl.cancelTask();
            }
            getMsgListControl = new V2GetMsgListControl(getContext());
            getMsgListControl.getMsgList(currentPage, pageSize, getMsgListCallback);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getMsgListControl != null) {
            getMsgListControl.cancelTask();
        }
    }
}
