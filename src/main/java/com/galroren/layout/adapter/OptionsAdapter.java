/*
 * Backs the multi-account popup list. Each row shows a stored UserInfo's account, a marker point
 * that is visible only when the account is flagged as login-selected, and a delete image. Tapping
 * delete first removes the matching database record through UserInfoDao, by account and login
 * type, and closes the DAO. It then removes the entry from the list passed in, changing that list
 * in place, and refreshes the view.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.database.UserInfoDao;

import java.util.List;

/**
 * 多账户弹窗adapter
 */
public class OptionsAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<UserInfo> list;

    public OptionsAdapter(Context ctx, List<UserInfo> list) {
        this.mContext = ctx;
        this.list = list;
    }

    /**
     * Swaps the list reference before refreshing, so later deletes act on the new list.
     */
    public void notifyDataSetChanged(List<UserInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public UserInfo getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The position is final so the delete listener created below can capture it.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        VHolder vHolder = null;

        if (convertView == null) {

            vHolder = new VHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_pop_option_item");
            vHolder.pointView = ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_accitem_view_select_point");
            vHolder.textView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_accitem_item_text");
            vHolder.imageView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_accitem_delImage");
            convertView.setTag(vHolder);
        } else {
            vHolder = (VHolder) convertView.getTag();
        }
        UserInfo user = list.get(position);
        vHolder.textView.setText(user.getAccount());

        if (user.isLoginSelect()) {
            vHolder.pointView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the point's space, so the account text stays
            // aligned across selected and unselected rows.
            vHolder.pointView.setVisibility(View.INVISIBLE);
        }

        //删除此条内容
        vHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new DAO is opened for each tap and closed right after the delete; the position
                // captured at bind time selects both the database record and the list entry.
                UserInfoDao mUserInfoDao = new UserInfoDao(mContext);
                mUserInfoDao.deleteByName(list.get(position).getAccount(),list.get(position).getLoginType());
                mUserInfoDao.closeDataBase();

                // The refresh rebinds every row, so later rows shift up and get listeners with
                // their new positions. For example, deleting position 1 of 3 makes the former
                // position 2 rebind as position 1.
                list.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class VHolder {
        ImageView imageView;
        TextView textView;
        View pointView;
    }
}
