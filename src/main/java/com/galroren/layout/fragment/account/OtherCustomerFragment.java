/*
 * Shows one customer-service contact on its own screen from two arguments: a value and a type.
 * Type 0 shows the value as text, and any other type loads it as an image URL through GlideUtils.
 * onCreateView reads the arguments before it binds views, wires the back button and fills content,
 * because initData needs both the arguments and the views.
 */
package com.galroren.layout.fragment.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.util.KvStore;

@SuppressLint("ValidFragment")
public class OtherCustomerFragment extends Fragment {
    private View mContentView;
    /**
     * Argument keys a caller must put in the fragment's arguments before showing it.
     */
    public final static String KEY_URL = "KEY_URL";
    public final static String KEY_TYPE = "KEY_TYPE";

    private ImageView ivBack;
    private TextView mContentTv, mTitleTv;
    private ImageView mServiceIv;

    private String mLinkUrl;
    private int mType;

    /**
     * A public no-argument constructor lets the framework re-create the fragment, with its state
     * coming only from the arguments.
     */
    @SuppressLint("ValidFragment")
    public OtherCustomerFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_service_other");
        initPreData();
        initView();
        initListener();
        initData();
        return mContentView;
    }

    public void initPreData() {
        // getArguments must not be null here; a fragment created without arguments fails on this
        // line.
        mLinkUrl = getArguments().getString(KEY_URL);
        // A missing type defaults to 0, so the value is shown as text.
        mType = getArguments().getInt(KEY_TYPE, 0);
    }

    private void initView() {
        ivBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_faq_home_img_back");
        mContentTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_faq_content_tv");
        mServiceIv = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_faq_content_img");
        mTitleTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_faq_home_title");
        mTitleTv.setText(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_account_server_lable"));
    }

    private void initData() {
        // Only one of the two views is made visible, chosen by mType.
        if (mType == 0) {
            mContentTv.setText(mLinkUrl);
            mContentTv.setVisibility(View.VISIBLE);
        } else {
            GlideUtils.showImageView(getActivity(), mLinkUrl, mServiceIv);
            mServiceIv.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
    }
}
