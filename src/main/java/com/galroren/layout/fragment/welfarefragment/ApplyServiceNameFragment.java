/*
 * Builds a form where the user types a name, checks its length against bounds passed in the
 * arguments, and submits it through ApplyServiceNameControl. toPageApplyServiceName is the entry
 * point. It packs the bounds, gearId, roleId, serverId and serverName into a Bundle under
 * BundleKeyConstants keys and pushes the fragment on UserCenter$TransPluginActivity. onCreateView
 * inflates the layout by resource name and runs initView, initData and initListener in that order,
 * so texts and filters are set on views that already exist. A submit click validates the text and,
 * for a valid name, sends the request. The callback result then decides whether to show a toast,
 * broadcast a refresh to WelfareDetailFragment's receiver and pop back.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.welfare.FailPublicBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.welfare.ApplyServiceNameControl;
import com.galroren.layout.widget.floatview.TitleBarView;

public class ApplyServiceNameFragment extends BaseHorizontalFragment implements View.OnClickListener {

    TitleBarView galroren_temp001;//标题栏
    /**
     * Lower and upper bounds for the name length, read from the arguments in initData and used by
     * the filter, the hint text and the checks in onClick.
     */
    private int numDown;
    private int numUp;
    private ApplyServiceNameControl applyServiceNameControl;

    /**
     * The parameter list takes the upper bound before the lower bound, while the Bundle stores
     * each under its own key, so swapping the two arguments at a call site swaps the bounds.
     */
    public static void toPageApplyServiceName(UserCenter$TransPluginActivity activity, int QuFuMingZiShuShangXian, int QuFuMingZiShuXiaXian, int dangWeiID,
                                              String jueSeID, String serverName, String serverId) {
        ApplyServiceNameFragment applyServiceNameFragment = new ApplyServiceNameFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(BundleKeyConstants.KEY_QuFuMingZiShuXiaXian, QuFuMingZiShuXiaXian);
        bundle.putInt(BundleKeyConstants.KEY_QuFuMingZiShuShangXian, QuFuMingZiShuShangXian);
        bundle.putInt(BundleKeyConstants.KEY_DangWeiID, dangWeiID);
        bundle.putString(BundleKeyConstants.KEY_JueSeID, jueSeID);
        bundle.putString(BundleKeyConstants.KEY_QuFuID, serverId);
        bundle.putString(BundleKeyConstants.KEY_QuFuMing, serverName);

        applyServiceNameFragment.setArguments(bundle);

        // The fragment is pushed only after its arguments are set, because initData reads all of
        // them back with getArguments().
        activity.goChildFragmentForword(applyServiceNameFragment);
    }

    private View mContentView;
    private EditText mEtServiceName;
    private TextView mTvSubmit;
    private TextView mTvHint;
    private TextView mTvName;
    private int gearId;
    private String roleId;
    private String serviceId;
    private String serviceName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_apply_service_name_land");
        // initView must run first, because initData and initListener use the widgets it looks up.
        initView();
        initData();
        initListener();
        return mContentView;
    }

    private void initView() {
        mEtServiceName = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_et_apply_sname_name");
        mTvSubmit = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_tv_apply_submit");
        mTvHint = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_tv_apply_sname_hint");
        galroren_temp001 = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_temp001");
        mTvName = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_apply_sname_t2");

        // This is the neutral hint color. The error branches in onClick switch to 0xFFFF7474, and
        // initData sets this same value again.
        mTvHint.setTextColor(0xFF6B748F);

        galroren_temp001.setHeadBarMsg(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_apply_welfare"));
        mTvSubmit.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_submit"));
        // initData replaces this text right away with the message that shows the bounds.
        mTvHint.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_fount_max"));
        mTvName.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_naming_serve"));
    }

    private void initData() {
        numDown = getArguments().getInt(BundleKeyConstants.KEY_QuFuMingZiShuXiaXian);
        numUp = getArguments().getInt(BundleKeyConstants.KEY_QuFuMingZiShuShangXian);
        // When numUp is 0 or less, no LengthFilter is set and input length is unlimited. When
        // numUp is greater than 0, the filter caps the text at numUp chars, the same unit the
        // check in onClick uses.
        if (numUp > 0) {
            mEtServiceName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numUp)});
        }
        // Example: numDown 2 and numUp 8 give the prefix string, then "2-8", then the suffix
        // string.
        mTvHint.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_most_apply") + numDown + "-" + numUp +KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_fount"));
        mTvHint.setTextColor(0xFF6B748F);
        mTvHint.setVisibility(View.VISIBLE);
        mEtServiceName.setHint(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_group"));
        // gearId, roleId and serviceId are kept only to be passed unchanged to applyServiceName on
        // submit.
        gearId = getArguments().getInt(BundleKeyConstants.KEY_DangWeiID);
        roleId = getArguments().getString(BundleKeyConstants.KEY_JueSeID);
        serviceId = getArguments().getString(BundleKeyConstants.KEY_QuFuID);
        serviceName = getArguments().getString(BundleKeyConstants.KEY_QuFuMing);
    }

    private void initListener() {
        mTvSubmit.setOnClickListener(this);
        galroren_temp001.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed name is cleared before leaving, as is also done after a successful
                // submit.
                mEtServiceName.setText("");
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
    }

    /**
     * 获得字符串长度，中文、日韩文字符串长度为2 其他的字符串长度为1
     *
     * @param str 参数str
     * @return 返回值是一个整型
     */
    private int getStrLength(String str) {
        int lengthBig = str.getBytes().length;
        int lengthSmal = str.length();
        // 按中文字符以UTF-8编码占用3个字节计算，设中文字符x个、其他字符y个：
        // 3x+y=lengthBig，x+y=lengthSmal
        int zwL = (lengthBig - lengthSmal) / 2;
        int ywL = lengthSmal - zwL;
        return (zwL * 2 + ywL);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here, because the back button has its own listener.
        if (v.getId() == mTvSubmit.getId()) {
            String name = mEtServiceName.getText().toString();
            // Checks run in this order: empty text, shorter than numDown, longer than numUp.
            // Lengths count Java chars, so with numDown 2 and numUp 8, "a" gets the too-short hint
            // and "abc" is submitted.
            if (!TextUtils.isEmpty(name)) {
                if (name.length() < numDown) {
                    mTvHint.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_under") + numDown +KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_fount"));
                    mTvHint.setTextColor(0xFFFF7474);
                    mTvHint.setVisibility(View.VISIBLE);
                } else if (name.length() > numUp) {
                    mTvHint.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_heavy") + numUp +KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_fount"));
                    mTvHint.setTextColor(0xFFFF7474);
                    mTvHint.setVisibility(View.VISIBLE);
                } else {
                    mTvHint.setVisibility(View.INVISIBLE);

                    // A new ApplyServiceNameControl is created for each valid submit, and the
                    // field keeps only the latest one.
                    applyServiceNameControl = new ApplyServiceNameControl(getContext());
                    applyServiceNameControl.applyServiceName(new ActionCallBack() {
                        @Override
                        public void onActionResult(int what, Object obj) {
                            // what 1 is handled as success: a toast, the refresh broadcast,
                            // clearing the field and popping back. what 2 carries a FailPublicBean
                            // in obj.
                            if (what == 1) {
                                ToastUtils.show(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_submit_success_tips"));

                                Intent intent = new Intent();
                                // The broadcast action is the receiver class's fully qualified
                                // name, and it is sent through the application context, so any
                                // receiver registered for that action string gets it.
                                intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                getContext().getApplicationContext().sendBroadcast(intent);

                                mEtServiceName.setText("");
                                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                            } else if (what == 2) {
                                FailPublicBean bean = (FailPublicBean) obj;
                                ToastUtils.show(bean.getMsg());
                                // The bean's code picks the follow-up. Both "1" and "2" broadcast
                                // a refresh and pop back, and "1" also adds the extra
                                // "continue_return" = "100". Any other code only shows the message
                                // and stays on the form.
                                if ("1".equals(bean.getCode())) {
                                    ToastUtils.show(bean.getMsg());
                                    Intent intent = new Intent();
                                    intent.putExtra("continue_return", "100");
                                    intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                    getContext().getApplicationContext().sendBroadcast(intent);
                                    ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                                } else if ("2".equals(bean.getCode())) {
                                    ToastUtils.show(bean.getMsg());
                                    Intent intent = new Intent();
                                    intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                    getContext().getApplicationContext().sendBroadcast(intent);
                                    ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                                } else {
                                    ToastUtils.show(bean.getMsg());
                                }
                            }
                            // This runs for every what value, including values other than 1 and 2,
                            // so the submit button is enabled again after any result.
                            mTvSubmit.setEnabled(true);
                        }
                    }, roleId, UserHelper.getUserInfo().getUserName(), name, gearId, serviceId);
                }
            } else {
                // Empty text shows this prompt in the error color and never calls the control.
                mTvHint.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_fount_server_name"));
                mTvHint.setTextColor(0xFFFF7474);
                mTvHint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (applyServiceNameControl == null) {
            applyServiceNameControl = new ApplyServiceNameControl(getContext());
        }
    }

    @Override
    public void firstLoadData() {

    }
}
