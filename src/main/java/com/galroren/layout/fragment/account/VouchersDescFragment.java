/*
 * Shows a static voucher description page. It loads its layout, finds the body text and the title
 * bar inside it, and fills them with looked-up text and drawables. It hides the right-hand icon
 * and makes the back arrow ask the host UserCenter$TransPluginActivity to return to the previous
 * child fragment.
 */
package com.galroren.layout.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.util.KvStore;

/**
 * description: 代金券说明 Fragment
 **/
public class VouchersDescFragment extends Fragment {

    private View mContentView;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivRightIcon;
    private View vHeader;

    private TextView tvVouDesc;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_vouchers_desc");

        tvVouDesc = (TextView)ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_voucherdesc_tv_voucher_desc");
        vHeader = ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_voucherdesc_title_bar_float");
        // Title views are searched inside vHeader, using the same title-bar child names that
        // PayRecordFragment uses.
        ivBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(vHeader, "galroren_fragment_title_iv_back");
        tvTitle = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(vHeader, "galroren_fragment_title_tv_title");
        ivRightIcon = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(vHeader, "galroren_fragment_title_iv_right_icon");


        tvVouDesc.setText(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_vou_desc"));
        vHeader.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_background_user_center_title"));
        ivBack.setImageDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_ic_back"));
        tvTitle.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_java_fragment_voucher_title"));
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        // The right icon is hidden, so this screen offers only back navigation.
        ivRightIcon.setVisibility(View.GONE);

        // The cast assumes the host is UserCenter$TransPluginActivity; any other host throws
        // ClassCastException on click.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });

        return mContentView;
    }


}
