/*
 * Lists customer-service contact ways, each row showing a title and a value, and turns a tap on a
 * row into an action chosen by the item's type string. Type "2" opens the phone dialer with the
 * digits taken from the value, after the CALL_PHONE permission check described inline. Type "1"
 * opens a chat deep link with the value as its id, and any other type does nothing. Views are
 * inflated and looked up by resource name through ReflectResource and cached in a ViewHolder tag.
 * The Context must be an Activity whenever the permission path runs.
 */
package com.galroren.layout.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.CusContactWay;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;

import java.util.ArrayList;

/**
 * 客服联系适配器
 */
public class CustomerLinkAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CusContactWay> list;
    /**
     * Set on the first permission request from this adapter and never reset. After that, a request
     * is made only while the system says a rationale should be shown; otherwise the settings tip
     * dialog appears.
     */
    private boolean mPhonePermissionAsked;

    /**
     * data is a raw list; every element must be a CusContactWay, or getView fails with a
     * ClassCastException.
     */
    public CustomerLinkAdapter(Context context, ArrayList data) {
        this.mContext = context;
        this.list = data;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_customer_link_type");
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemlinke_tv_cus_link_type");
            viewHolder.tvContent = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemlinke_tv_cus_link_value");
            viewHolder.viewContent = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_itemlinke_view_link");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CusContactWay item = list.get(position);
        viewHolder.tvTitle.setText(item.getTitle().toString());
        viewHolder.tvContent.setText(item.getContent().toString());
        // A new listener is attached on every bind and replaces the one from the row's previous
        // item, so a recycled row acts on its current item.
        viewHolder.viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getType().equals("2")) {

                    // The check applies only when the app targets Android 6.0 or later, where
                    // CALL_PHONE is a runtime permission. Without the grant, the click ends after
                    // asking or after showing the dialog, and the user must tap again once the
                    // permission is granted.
                    if (mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
                        // mContext must be an Activity here, or the cast fails. On the first request,
                        // or when the system reports that a rationale should be shown, it asks.
                        // Otherwise a tip dialog leads to the app settings page.
                        boolean isNeverHint = ((Activity) mContext).shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE);
                        if(isNeverHint || !mPhonePermissionAsked) {
                            mPhonePermissionAsked = true;
                            ActivityCompat.requestPermissions(((Activity) mContext),new String[] {Manifest.permission.CALL_PHONE},1895);
                        }else {
                            DialogManager
                                    .getInstance()
                                    .showPermissionTipDialogg(mContext, KvStore.getInstance().getStringOrResource(mContext,"galroren_java_adapter_link_phone"), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // Opens this app's details page in system settings;
                                                // if that fails, a toast from the store key is shown
                                                // instead.
                                                Intent intent =new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                                ((Activity) mContext).startActivity(intent);
                                            }catch (Exception e){
                                                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_adapter_link_toast"),mContext);
                                            }
                                        }
                                    });
                        }
                        return;
                    }
                    // Keeps only ASCII digits ('0' is 48, '9' is 57) and drops spaces, dashes and
                    // plus signs: "400-123 4567" becomes "4001234567". With no digits the URI is
                    // just "tel:".
                    String itemContent = item.getContent().toString();
                    String s = "";
                    if (itemContent != null && !"".equals(itemContent)) {
                        for (int i = 0; i < itemContent.length(); i++) {
                            if (itemContent.charAt(i) >= 48 && itemContent.charAt(i) <= 57) {
                                s += itemContent.charAt(i);
                            }
                        }
                    }
                    // ACTION_DIAL only fills the number into the dialer, and NEW_TASK lets the
                    // start succeed from a non-Activity context. A missing dialer is caught and
                    // ignored.
                    try {
                        //打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + s);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(data);
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.getMessage();
                    }

                } else if (item.getType().equals("1")) {
                    //跳转QQ
                    try {
                        // Builds a chat URI in a custom scheme with the raw value as the uin
                        // parameter. If no installed app handles it, startActivity throws and a
                        // toast from the store key is shown.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + item.getContent().toString();
                        intent.setData(Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"ylgame_java_toast_qq"), mContext);
                    }

                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        LinearLayout viewContent;
    }
}
