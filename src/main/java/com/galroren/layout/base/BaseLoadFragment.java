/*
 * Fragment base whose layout is loaded by name through ReflectResource. Inside that layout it
 * finds a loading panel and its hint text by id name, and showLoading and hideLoading show or hide
 * that panel.
 */
package com.galroren.layout.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raldanor.resloader.ReflectResource;

public abstract class BaseLoadFragment extends Fragment {

    public abstract String getLayoutViewName();
    public View mContentView ;
    private LinearLayout mLoadingView;
    private TextView mTvLoadingMsg;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getLayoutViewName is called here, so its name must resolve when the view is created. The
        // loading panel and hint are looked up inside the layout that was just loaded.
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView(getLayoutViewName());
        mLoadingView = (LinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_common_id_loading");
        mTvLoadingMsg =(TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_common_id_loading_tv_hint");
        return mContentView;
    }

    /**
     * 显示加载中
     */
    public void showLoading(String msg) {
        // If the layout has no loading panel, both methods do nothing. A null or empty msg leaves
        // the earlier hint text in place.
        if(mLoadingView!=null){
            mLoadingView.setVisibility(View.VISIBLE);
            if(mTvLoadingMsg!=null&&!TextUtils.isEmpty(msg)){
            mTvLoadingMsg.setText(msg);
        }
        }
    }

    /**
     * 隐藏加载中
     */
    public void hideLoading() {
        if(mLoadingView!=null){
            mLoadingView.setVisibility(View.GONE);
        }
    }

}
