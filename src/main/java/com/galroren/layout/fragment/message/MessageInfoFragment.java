/*
 * Shows the full content of one message picked from the list. The constructor keeps the list's
 * MessageInfoBean. onCreateView then builds the views, creates the callback and requests the
 * message by that bean's id, and the callback writes the returned content into the text view. The
 * back icon returns through the host activity, which must be a UserCenter$TransPluginActivity.
 */
package com.galroren.layout.fragment.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.bean.MessageInfoBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.V2GetMsgInfoControl;

/**
 * 消息详情fragment
 */
@SuppressLint("ValidFragment")
public class MessageInfoFragment extends Fragment implements View.OnClickListener {
    private MessageInfoBean mMessageInfoBean;
    private View mContentView;//内容视图
    private ImageView mIvBack;
    private TextView mTvContent;
    private RelativeLayout mRlayTitleBody;
    private V2GetMsgInfoControl getMsgInfoControl;
    private ActionCallBack getMsgInfoCallback;

    /**
     * The bean must not be null, since initDat reads its id when the view is created.
     */
    public MessageInfoFragment(MessageInfoBean messageInfoBean) {
        mMessageInfoBean = messageInfoBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_message_info");
        initView();
        initListener();
        // Runs last because it passes getMsgInfoCallback, created in initListener, to the request.
        initDat();
        return mContentView;
    }


    private void initView() {
        mRlayTitleBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_msginfo_rlay_message_main_info_titlebody");
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_msginfo_iv_message_main_info_back");
        mTvContent = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_msginfo_tv_message_main_info_content");
        mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_back"));
        mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_title"));
        mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_back"));
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        getMsgInfoCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // Only code 1 updates the text, reading data as a MessageInfoBean; on other codes
                // the content view stays as the layout left it.
                if (actionCode == 1) {
                    MessageInfoBean infoBean = (MessageInfoBean) data;
                    mTvContent.setText(infoBean.getContent());
                }
            }
        };
    }


    private void initDat() {
        // A new request starts each time the view is created, keyed by the id of the bean taken
        // from the list.
        getMsgInfoControl = new V2GetMsgInfoControl(getContext());
        getMsgInfoControl.getMsgInfo(mMessageInfoBean.getId(), getMsgInfoCallback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mIvBack.getId()) {
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
        }
    }
}
