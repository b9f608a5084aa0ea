/*
 * Lists redeemable items, each with a quantity stepper, and keeps every item's selected count in
 * the shared list. getView inflates rows by resource name and caches a ViewHolder per row. Plus
 * and minus clicks or typing change the quantity field. The row's MyTextWatcher then caps the
 * value, writes it back to the item at its current position, updates the button icons and calls
 * sendBroadcastReceiver, which totals the points of all selected items and sends them in an
 * intent. singleClickControl blocks further plus or minus clicks until that broadcast has run.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.welfare.ExchangItemInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.fragment.welfarefragment.WelfareIntegralFragment;
import com.galroren.layout.util.KvStore;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 可兑换适配器
 */
public class ExchangeableAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Row index of the quantity field the user last touched. The value -1 means no row, so getView
     * gives focus to no field until a touch happens.
     */
    private int mTouchItemPosition = -1;
    private ActionCallBack mCallBack;
    // 点击加减后置为false，发送广播后才允许再次点击
    private boolean singleClickControl = true;

    /**
     * Holds the items whose selected counts the text watchers write back. getDataList returns this
     * same list, so callers can read the chosen quantities from it.
     */
    private ArrayList<ExchangItemInfo> mDataList;

    public ExchangeableAdapter(Context context, ArrayList<ExchangItemInfo> dataList, ActionCallBack callBack) {
        mContext = context;
        mDataList = dataList;
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public ExchangItemInfo getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 绑定viewHolder
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated by resource name, and its widgets and listeners are set up once. A
        // recycled row only needs its watcher pointed at the new position.
        if (view == null) {
            holder = new ViewHolder();
            view = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_apply_welfare");
            holder.mTvWelfareName = (TextView) ReflectResource.getInstance(mContext).
                    getWidgetView(view, "galroren_tv_apply_welfare_name");
            holder.mTvWelfareType = (TextView) ReflectResource.getInstance(mContext).
                    getWidgetView(view, "galroren_tv_apply_welfare_type");
            holder.mTvSumMoney = (TextView) ReflectResource.getInstance(mContext).
                    getWidgetView(view, "galroren_tv_apply_welfare_money");
            holder.mIvSubtrace = (ImageView) ReflectResource.getInstance(mContext).
                    getWidgetView(view, "galroren_apply_subtract");
            holder.mIvAdd = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "galroren_apply_add");
            holder.mTvGiftDetail = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "galroren_tv_apply_gift_detail");
            holder.mTvCount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "galroren_tv_apply_welfare_count");
            holder.mTextWatcher = new MyTextWatcher();
            // The watcher's position is set before any text goes into the field, so the setText
            // below writes to the right item.
            holder.updatePosition(position);
            holder.mEtNum = (EditText) ReflectResource.getInstance(mContext).
                    getWidgetView(view, "galroren_et_apply_num");
            holder.mEtNum.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Records which row is being edited so getView can restore focus after the
                    // list rebinds. Returning false leaves the touch to the EditText itself.
                    mTouchItemPosition = (Integer) v.getTag();
                    return false;
                }
            });
            holder.mIvSubtrace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleClickControl) {
                        // An empty field counts as 0. This click only lowers the text; the watcher
                        // then stores the new count and broadcasts, and the broadcast lets clicks
                        // through again.
                        int Num = holder.mEtNum.getText().length() > 0 ? Integer.parseInt(holder.mEtNum.getText().toString()) : 0;
                        if (Num > 0) {
                            singleClickControl = false;
                            Num--;
                            holder.mEtNum.setText(Num + "");
                        }
                    }
                }
            });
            holder.mIvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleClickControl) {
                        //分发位置
                        int tempPosttion = (Integer) holder.mIvAdd.getTag();
                        int Num = holder.mEtNum.getText().length() > 0 ? Integer.parseInt(holder.mEtNum.getText().toString()) : 0;
                        // Limit type 1 allows any count. Otherwise the count stops at the redeem
                        // count: with a redeem count of 3 and a field showing 3, the click does
                        // nothing. On the limit type 1 path the click flag is left unchanged.
                        if (mDataList.get(tempPosttion).getLimitType() == 1) {
                            Num++;
                            holder.mEtNum.setText(Num + "");
                        } else {
                            if (Num < mDataList.get(tempPosttion).getRedeemCount()) {
                                singleClickControl = false;
                                Num++;
                                holder.mEtNum.setText(Num + "");
                            }
                        }
                    }
                }
            });

            holder.mEtNum.addTextChangedListener(holder.mTextWatcher);
            // The holder is stored under the quantity field's resource id, because
            // View.setTag(int, Object) needs a resource id as its key. It is read back below with
            // the same key.
            view.setTag(ReflectResource.getInstance(mContext).getWidgetViewID("galroren_et_apply_num"), holder);
        } else {
            holder = (ViewHolder) view.getTag(ReflectResource.getInstance(mContext).getWidgetViewID("galroren_et_apply_num"));
            holder.updatePosition(position);
        }

        holder.mTvWelfareName.setText(mDataList.get(position).getPropName());
        holder.mTvWelfareType.setText(mDataList.get(position).getPropType());
        // Points are shown with two decimals, so 12.5 is shown as 12.50.
        holder.mTvSumMoney.setText(String.format("%.2f", mDataList.get(position).getRequiredPoints()));
        // Setting this text fires the watcher, which may store the count and broadcast totals. On
        // a new row bindView has not run yet at this point, which is why the watcher checks its
        // buttons for null.
        holder.mEtNum.setText(mDataList.get(position).getSelectNum() + "");

        // The remaining-count line is shown only when the item has a quantity limit. The redeem
        // count fills the placeholder in the resource string.
        if (mDataList.get(position).getLimitQuantity() > 0) {
            holder.mTvCount.setText(String.format(KvStore.getInstance().getStringOrResource(mContext,
                    "galroren_welfare_exchange_count"), mDataList.get(position).getRedeemCount()));
            holder.mTvCount.setVisibility(View.VISIBLE);
        } else {
            holder.mTvCount.setVisibility(View.GONE);
        }

        // The touch listener and the plus listener read these position tags to find the row they
        // belong to.
        holder.mEtNum.setTag(position);
        holder.mIvSubtrace.setTag(position);
        holder.mIvAdd.setTag(position);

        holder.bindView(holder.mEtNum, holder.mIvAdd, holder.mIvSubtrace);

        //加号一开始是否可以点击
        if (mDataList.get(position).getLimitType() == 1
                || (mDataList.get(position).getRedeemCount() > 0
                && (mDataList.get(position).getRedeemCount() > mDataList.get(position).getSelectNum()))) {
            // The add2 drawable is used while another unit may be added: under limit type 1, or
            // when the redeem count is above the selected count (3 against 2, for example). With a
            // redeem count of 0 and another limit type, the plain drawable is used.
            holder.mIvAdd.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_apply_num_add2"));
        } else {
            holder.mIvAdd.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_apply_num_add"));
        }

        // 减号一开始是否可以点击
        if (mDataList.get(position).getSelectNum() > 0) {
            // The subtract2 drawable is used only while at least one unit is selected.
            holder.mIvSubtrace.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_apply_num_subtract2"));
        } else {
            holder.mIvSubtrace.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_apply_num_subtract"));
        }


        if (mDataList.get(position).isPropGroupFlag()) {
            holder.mTvGiftDetail.setVisibility(View.VISIBLE);
            holder.mTvGiftDetail.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_gift_info_title_lable"));
            holder.mTvGiftDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items in a gift group report themselves to the callback with action code 1.
                    // The listener is set again on each bind, so it reports this row's current
                    // item.
                    mCallBack.onActionResult(1, mDataList.get(position));
                }
            });
        } else {
            holder.mTvGiftDetail.setVisibility(View.GONE);
        }

        //每次getView时进行判断，如果当前行是被点击编辑的行，则主动请求焦点，并将光标移动到文本末尾
        if (mTouchItemPosition == position) {
            // Rebinding can move focus away from the field being typed in. Refocusing the touched
            // row and putting the cursor at the end keeps the edit going, while every other row
            // drops focus.
            holder.mEtNum.requestFocus();
            holder.mEtNum.setSelection(holder.mEtNum.getText().length());
        } else {
            holder.mEtNum.clearFocus();
        }
        return view;
    }

    /**
     * Caches a row's widgets and its single text watcher. The watcher is created once per row and
     * retargeted through updatePosition and bindView.
     */
    class ViewHolder {
        MyTextWatcher mTextWatcher;
        TextView mTvWelfareName;
        TextView mTvWelfareType;
        TextView mTvSumMoney;
        TextView mTvGiftDetail;
        TextView mTvCount;
        ImageView mIvAdd;
        EditText mEtNum;
        ImageView mIvSubtrace;

        public void updatePosition(int position) {
            mTextWatcher.updatePosition(position);
        }

        public void bindView(EditText etNUm, ImageView ivAdd, ImageView ivSubtrace) {
            mTextWatcher.setEditText(etNUm);
            mTextWatcher.setIvAdd(ivAdd);
            mTextWatcher.setIvSubtrace(ivSubtrace);
        }
    }

    /**
     * Watches one row's quantity field and holds the position and widgets it updates. The holder
     * sets all of these.
     */
    class MyTextWatcher implements TextWatcher {
        private int mPosition;
        private EditText mEditText;
        private ImageView mIvAdd;
        private ImageView mIvSubtrace;

        public void updatePosition(int position) {
            mPosition = position;
        }

        public void setEditText(EditText editText) {
            mEditText = editText;
        }

        public void setIvAdd(ImageView IvAdd) {
            mIvAdd = IvAdd;
        }

        public void setIvSubtrace(ImageView IvSubtrace) {
            mIvSubtrace = IvSubtrace;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank text is skipped, so clearing the field keeps the item's previous count.
            if (s != null && s.toString().trim().length() > 0) {
                ExchangItemInfo item = mDataList.get(mPosition);
                if (item == null) {
                    return;
                }

                int num = Integer.parseInt(s.toString());
                // A count within the redeem count, or any count under limit type 1, is stored and
                // broadcast. A larger count is replaced by the redeem count, which runs this
                // method again with the capped value: typing 5 with a redeem count of 3 turns into
                // 3, and 3 is stored.
                if (item.getLimitType() == 1 || num <= item.getRedeemCount()) {
                    mDataList.get(mPosition).setSelectNum(num);
                    sendBroadcastReceiver();
                } else {
                    mEditText.setText(item.getRedeemCount() + "");
                }

                // The icons follow the typed number. After a cap, the second pass with the capped
                // value sets them again.
                if (num > 0) {
                    if (mIvSubtrace != null) {
                        mIvSubtrace.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_apply_num_subtract2"));
                    }
                } else {
                    if (mIvSubtrace != null) {
                        mIvSubtrace.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_apply_num_subtract"));
                    }
                }

                if (item.getLimitType() == 1
                        || (item.getRedeemCount() > 0 && item.getRedeemCount() > num)) {
                    if (mIvAdd != null) {
                        mIvAdd.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_apply_num_add2"));
                    }
                } else {
                    if (mIvAdd != null) {
                        mIvAdd.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_apply_num_add"));
                    }
                }
            }
        }
    }

    /**
     * Replaces the list reference rather than its contents, then rebinds every visible row.
     */
    public void notifyDataSetChanged(ArrayList<ExchangItemInfo> dataList) {
        mDataList = dataList;
        this.notifyDataSetChanged();
    }

    private void sendBroadcastReceiver() {
        // The total uses BigDecimal values built from strings, so decimal points add exactly. For
        // example, 2 × 1.5 plus 1 × 0.1, starting from 0.00, gives 3.10.
        BigDecimal totalMoney = new BigDecimal("0.00");
        totalMoney.setScale(2, BigDecimal.ROUND_HALF_UP);
        // Counts distinct items that have a selection, not units, so the example above gives 2.
        int exchangeNum = 0;
        for (ExchangItemInfo item : mDataList) {
            if (item.getSelectNum() > 0) {
                BigDecimal single = new BigDecimal(Integer.toString(item.getSelectNum()));
                BigDecimal requiredPoints = new BigDecimal(Double.toString(item.getRequiredPoints()));
                BigDecimal amountMoney = requiredPoints.multiply(single);
                totalMoney = totalMoney.add(amountMoney);
                exchangeNum++;
            }
        }
        String selectMoney = String.valueOf(totalMoney.toString());
        Intent intent = new Intent();
        // The action is the receiver class's name. The extras carry the total as a string and the
        // count of selected items.
        intent.setAction(WelfareIntegralFragment.MoneyChangeBroadcastReceiver.class.getName());
        intent.putExtra("select_money_num", selectMoney);
        intent.putExtra("select_exchange_num", exchangeNum);
        mContext.sendBroadcast(intent);
        // Clearing the click block only here means the next plus or minus click waits for a
        // finished broadcast.
        singleClickControl = true;
    }

    public ArrayList<ExchangItemInfo> getDataList() {
        return mDataList;
    }

}
