/*
 * Renders customer-service contact entries and turns a tap on a row into an action chosen by the
 * entry's type. getView inflates or reuses a row, fills in its title and content text, and
 * attaches a click listener. Type "2" dials a number after a runtime CALL_PHONE check, type "1"
 * opens a chat URI built from the content, and any other type does nothing on tap. The permission
 * path needs the Context to be an Activity, and each adapter instance remembers whether it has
 * already asked for the permission.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.CusContactWay;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.StringResUtil;
import com.galroren.layout.util.ToastUtil;

import java.util.ArrayList;

/**
 * 客服中心--联系方式子项适配器
 */
public class CustomerLinkAdapter2 extends BaseAdapter{
	//上下文
	private Context context;
	//联系方式列表
	private ArrayList<CusContactWay> contactWays;
	/**
	 * Set once the first permission request is sent. After that, a request is repeated only when
	 * the system says a rationale should be shown; otherwise the user is sent to the settings
	 * dialog.
	 */
	private boolean mPhonePermissionAsked;
	
	/**
	 * The list is kept by reference, so later changes to it show after notifyDataSetChanged.
	 */
	public CustomerLinkAdapter2(Context context, ArrayList data) {
		this.context = context;
		this.contactWays = data;
	}
	
	
	@Override
	public int getCount() {
		return contactWays.size();
	}

	@Override
	public Object getItem(int position) {
		return contactWays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinkViewHolder holder=null;
		if(convertView==null){
			// Views are looked up by resource name at runtime. The holder stored as the tag lets a
			// recycled row skip these lookups.
			convertView=ReflectResource.getInstance(context).getLayoutView("galroren_item_customer_link_type");
			holder=new LinkViewHolder();
			holder.typeText=(TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemlinke_tv_cus_link_type");
			holder.valueText=(TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemlinke_tv_cus_link_value");
			holder.linkLayout=(LinearLayout) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_itemlinke_view_link");
			convertView.setTag(holder);
		}else{
			holder = (LinkViewHolder) convertView.getTag();
		}
		final CusContactWay contactWay = contactWays.get(position);
		holder.typeText.setText(contactWay.getTitle().toString());
		holder.valueText.setText(contactWay.getContent().toString());
		
		// A new listener is set on every bind, so a recycled row acts on its current entry rather
		// than the one it first showed.
		holder.linkLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(contactWay.getType().equals("2")){
					// 在 targetsdk>=23 且 sdk>=23时为拨打电话添加权限控制
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M){
						if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							// Asks on the first tap or when a rationale is due. Once it has asked
							// and no rationale is due, for example after "don't ask again", it
							// shows a confirm dialog that opens this app's details screen instead.
							// 1895 is the request code passed to the Activity's permission result
							// callback.
							if (((Activity)context).shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE) || !mPhonePermissionAsked) {
								mPhonePermissionAsked = true;
								ActivityCompat.requestPermissions(((Activity)context), new String[]{Manifest.permission.CALL_PHONE},
										1895);
							} else {
								DialogManager2.getInstance().showConfirmTipDialog(context, StringResUtil.getInstance().getString(context, "galroren_java_adapter_link_phone"), new OnClickListener() {


									@Override
							 		public void onClick(View v) {
										try {
											// If no settings screen can be started, a toast is
											// shown instead.
											Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
											intent.setData(Uri.parse("package:" + context.getPackageName()));
											((Activity)context).startActivity(intent);
										} catch (Exception e) {
											ToastUtil.show(StringResUtil.getInstance().getString(context, "galroren_java_adapter_link_toast"), context);

										}
									}
								});
							}
							// Without the permission nothing is dialled on this tap; the user must
							// tap again after granting it.
							return;
						}
					}
					// Keeps only the ASCII digits, so "400-123 456" becomes "400123456". Content
					// with no digits gives a bare "tel:" URI.
					String seltel = contactWay.getContent().toString();
					String tel = "";
					if (seltel != null && !"".equals(seltel)) {
						for (int i = 0; i < seltel.length(); i++) {
							if (seltel.charAt(i) >= '0' && seltel.charAt(i) <= '9') {
								tel += seltel.charAt(i);
							}
						}
					}
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + tel);
						// ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK
						// lets the start work even when the context is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(data);
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.getMessage();
					}
				}else if(contactWay.getType().equals("1")){
					try{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The raw content is appended as the uin query value; if no app handles
						// the URI, the catch shows a toast.
						String url="mqqwpa://im/chat?chat_type=wpa&uin="+contactWay.getContent().toString();  		
						intent.setData(Uri.parse(url));  		
						context.startActivity(intent); 
					}catch(Exception e){

						ToastUtil.show(StringResUtil.getInstance().getString(context, "ylgame_java_toast_qq"), context);
					}
				}
			}
		});
		return convertView;
	}
	public class LinkViewHolder{
		TextView typeText;
		TextView valueText;
		LinearLayout linkLayout;
	}

}
