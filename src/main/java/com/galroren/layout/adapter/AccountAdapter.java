/*
 * Shows saved accounts in a dropdown list. Each UserInfo row has its account text, a marker for
 * the selected login and a delete icon. Rows are inflated by resource name through
 * ReflectResource, and their child views are cached in an AccountHolder tag so recycled rows skip
 * the lookups. Tapping delete removes the account from the local database and from the held list,
 * then refreshes the list.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.database2.UserInfoDao2;

import java.util.List;

/**
 * 下拉list账号列表适配器
 */
public class AccountAdapter extends BaseAdapter {
	
	private Context context=null;
	/**
	 * The adapter keeps the caller's list by reference, so removals in the delete handler also
	 * change that list. getCount does not guard against null, so the list must be non-null.
	 */
	private List<UserInfo> accounts;
	
	public AccountAdapter(Context context, List<UserInfo> accounts) {
		this.context = context;
		this.accounts = accounts;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AccountHolder holder;
		if (null == convertView) {
			holder = new AccountHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView( "galroren_pop_option_item");
			
			holder.selectPoint=ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_accitem_view_select_point");
			holder.accountView=(TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_accitem_item_text");
			holder.deleteImage=(ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_accitem_delImage");
			convertView.setTag(holder);
		} else {
			holder = (AccountHolder) convertView.getTag();
		}
		UserInfo account = accounts.get(position);
		holder.accountView.setText(account.getAccount());
		if (account.isLoginSelect()) {
			holder.selectPoint.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the marker's space, so the account text stays
			// aligned across selected and unselected rows.
			holder.selectPoint.setVisibility(View.INVISIBLE);
		}
		holder.deleteImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A DAO is opened and closed for each tap. The database row is matched on both
				// account and login type before the same entry is removed from the list.
				UserInfoDao2 dao=new UserInfoDao2(context);
				dao.deleteUserByAccountAndType(accounts.get(position).getAccount(),accounts.get(position).getLoginType());
				dao.close();
				accounts.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	public void setAccounts(List<UserInfo> accounts) {
		this.accounts = accounts;
		notifyDataSetChanged();
	}
	
	@Override
	public UserInfo getItem(int position) {
		return accounts.get(position);
	}
	
	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class AccountHolder {
		View selectPoint;
		TextView accountView;
		ImageView deleteImage;
	}

}
