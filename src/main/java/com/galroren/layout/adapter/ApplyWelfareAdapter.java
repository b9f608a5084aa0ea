/*
 * Shows a list mixing day header rows with welfare item rows where the user picks how many of each
 * item to claim, and reports the combined value of those picks. getView builds or reuses a row for
 * each type. On item rows, the add and subtract icons and typed input all change the count field's
 * text. Each row's MyTextWatcher then writes the new count into the shared mDataList entry and
 * calls sendBroadcastReceiver. That method totals count times value over the whole list,
 * broadcasts the sum, and sets singleClickControl again, so icon taps are taken one at a time
 * until the text change has been handled.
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
import com.galroren.layout.bean.welfare.ApplyWelfareItemInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.fragment.welfarefragment.ApplyWelfareFragment;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ApplyWelfareAdapter extends BaseAdapter {
    /**
     * Row type values returned by getItemViewType; they must stay 0 and 1 because getViewTypeCount
     * returns 2 and ListView expects types from 0 up to that count minus one.
     */
    public static final int TYPE_WELFARE_ITEM_INFO = 0;
    public static final int TYPE_WELFARE_ITEM_DAY = 1;

    private Context mContext;
    private ArrayList<ApplyWelfareItemInfo> mDataList;

    /**
     * Cleared when an add or subtract tap changes the count and set again only at the end of
     * sendBroadcastReceiver, so a second tap made before the first change is counted is ignored.
     */
    private boolean singleClickControl = true;
    /**
     * Position of the row whose count field was last touched, or -1 if none; getView gives focus
     * back to that row's field when it is rebound, so the field being edited keeps focus when the
     * list redraws.
     */
    private int mTouchItemPosition = -1;

    private ActionCallBack mCallBack;

    /**
     * The list is kept by reference, not copied: counts the user enters are written into these
     * same item objects, which getDataList hands back.
     */
    public ApplyWelfareAdapter(Context context, ArrayList<ApplyWelfareItemInfo> dataList, ActionCallBack callBack) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mCallBack=callBack;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A row is a day header when its item carries a day number string, and an item row when that
     * string is null.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_WELFARE_ITEM_INFO;
        if (mDataList.get(position).getDayNumStr() == null) {
            type = TYPE_WELFARE_ITEM_INFO;
        } else if (mDataList.get(position).getDayNumStr() != null) {
            type = TYPE_WELFARE_ITEM_DAY;
        }
        return type;
    }

    /**
     * Must match the number of row types so ListView keeps a separate recycle pool per type, which
     * lets getView cast a reused view's tag to the holder class of that type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_WELFARE_ITEM_INFO) {

            ViewHolder viewHolder;
            // A new item row gets its child views, watcher and listeners only once; the listeners
            // find their row through view tags set below, not the position captured here, because
            // the same view is later rebound to other positions.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_apply_welfare");
                viewHolder.mTvWelfareName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_tv_apply_welfare_name");
                viewHolder.mTvWelfareType = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_tv_apply_welfare_type");
                viewHolder.mTvSumMoney = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_tv_apply_welfare_money");
                viewHolder.mIvSubtrace = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_apply_subtract");
                viewHolder.mIvAdd = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_apply_add");
                viewHolder.mTvGiftDetail= (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"galroren_tv_apply_gift_detail");

                viewHolder.mTextWatcher = new MyTextWatcher();
                viewHolder.updatePosition(position);
                viewHolder.mEtNum = (EditText) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_et_apply_num");
                // Returns false so the EditText still handles the touch normally; only the row
                // position read from the tag is recorded.
                viewHolder.mEtNum.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int position = (int) v.getTag();
                        mTouchItemPosition = position;
                        return false;
                    }
                });
                final ViewHolder holder = viewHolder;
                viewHolder.mIvSubtrace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (singleClickControl) {
                            // Assumes the field holds an integer or is empty (read as 0). The new
                            // text goes through MyTextWatcher, which stores the count and re-enables taps.
                            String numText = holder.mEtNum.getText().toString().trim();
                            int numTemp = numText.length() > 0 ? Integer.parseInt(numText) : 0;
                            if (numTemp > 0) {
                                singleClickControl = false;
                                numTemp--;
                                holder.mEtNum.setText("" + numTemp);
                            }
                        }
                    }
                });
                // Raises the count by one but never past the item's stock from getPropNum; for
                // example, with stock 3 and field text 3 nothing happens. Blank text is read as 0.
                viewHolder.mIvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (singleClickControl) {
                            int position = (int) holder.mIvAdd.getTag();
                            String numText = holder.mEtNum.getText().toString().trim();
                            int numTemp = numText.length() > 0 ? Integer.parseInt(numText) : 0;
                            ApplyWelfareItemInfo itemInfo = mDataList.get(position);
                            if (numTemp < itemInfo.getPropNum()) {
                                singleClickControl = false;
                                numTemp++;
                                holder.mEtNum.setText("" + numTemp);
                            }
                        }
                    }
                });
                viewHolder.mEtNum.addTextChangedListener(viewHolder.mTextWatcher);
                // The holder is stored under the count field's view id as a keyed tag rather than
                // as the plain tag, and is read back with the same key below.
                convertView.setTag(ReflectResource.getInstance(mContext).getWidgetViewID("galroren_et_apply_num"), viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(ReflectResource.getInstance(mContext).getWidgetViewID("galroren_et_apply_num"));
                // The watcher must learn the new position before setText below fires it, or the
                // rebound row's count would be written into the item this view showed before.
                viewHolder.updatePosition(position);
            }
            viewHolder.mTvWelfareName.setText(mDataList.get(position).getPropName());
            viewHolder.mTvWelfareType.setText(mDataList.get(position).getPropType());
            viewHolder.mTvSumMoney.setText(String.format("%.2f", mDataList.get(position).getPropValue()));
            // Setting the text runs the watcher, which writes the same count back to the item and
            // broadcasts the total.
            viewHolder.mEtNum.setText("" + mDataList.get(position).getSelectNum());
            viewHolder.mEtNum.setTag(position);
            viewHolder.mIvSubtrace.setTag(position);
            viewHolder.mIvAdd.setTag(position);

            // Runs after setText, so on a freshly created row the watcher first fires with no
            // icons attached; that is why afterTextChanged checks them for null.
            viewHolder.bindView(viewHolder.mEtNum, viewHolder.mIvAdd, viewHolder.mIvSubtrace);
            //处理超过库存时候的逻辑
            if (mDataList.get(position).getPropNum() > 0 && mDataList.get(position).getPropNum() > mDataList.get(position).getSelectNum()) {
                viewHolder.mIvAdd.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_apply_num_add2"));
            } else {
                viewHolder.mIvAdd.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_apply_num_add"));
            }
            // The bright subtract icon shows only when the count is above 0.
            if (mDataList.get(position).getSelectNum() > 0) {
                viewHolder.mIvSubtrace.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_apply_num_subtract2"));
            } else {
                viewHolder.mIvSubtrace.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_apply_num_subtract"));
            }
            //礼包内容详情
            if(mDataList.get(position).isPropGroupFlag()){
                viewHolder.mTvGiftDetail.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_gift_info_title_lable"));
                viewHolder.mTvGiftDetail.setVisibility(View.VISIBLE);
                // A new listener is set on every bind so that it captures this row's position; it
                // passes action code 1 and the item to the callback.
                viewHolder.mTvGiftDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallBack.onActionResult(1,mDataList.get(position));
                    }
                });
            }else{
                viewHolder.mTvGiftDetail.setVisibility(View.INVISIBLE);
            }


            // Only the row touched last keeps focus, with the cursor at the end of its text; every
            // other rebound row drops focus.
            if (mTouchItemPosition == position) {
                viewHolder.mEtNum.requestFocus();
                viewHolder.mEtNum.setSelection(viewHolder.mEtNum.getText().length());
            } else {
                viewHolder.mEtNum.clearFocus();
            }
        } else if (itemViewType == TYPE_WELFARE_ITEM_DAY) {
            ViewHolder2 viewHolder2;
            if (convertView == null) {
                viewHolder2 = new ViewHolder2();
                // Day header rows show only a label built from the day number string.
                convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_apply_welfare_type2");
                viewHolder2.mTvDayTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_tv_daytime");
                convertView.setTag(ReflectResource.getInstance(mContext).getWidgetViewID("galroren_tv_daytime"), viewHolder2);
            } else {
                viewHolder2 = (ViewHolder2) convertView.getTag(ReflectResource.getInstance(mContext).getWidgetViewID("galroren_tv_daytime"));
            }
            ApplyWelfareItemInfo itemInfo = mDataList.get(position);
            // English puts the number after the galroren_welfare_god label; other languages place
            // it between galroren_welfare_first and galroren_welfare_god.
            if("en".equals(TelephoneUtil.getLanguage(mContext))){
                viewHolder2.mTvDayTime.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_god") + itemInfo.getDayNumStr());
            }else{
                viewHolder2.mTvDayTime.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_first") + itemInfo.getDayNumStr() + KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_god"));
            }
        }
        return convertView;
    }

    /**
     * Replaces the list reference and redraws; watchers and click listeners read mDataList when
     * they fire, so from then on they act on the new list.
     */
    public void notifyDataSetChanged(ArrayList<ApplyWelfareItemInfo> dataListRefresh) {
        this.mDataList = dataListRefresh;
        notifyDataSetChanged();
    }

    /**
     * Holds an item row's child views and the single watcher attached to its count field, reused
     * for every position the row is bound to.
     */
    class ViewHolder {
        TextView mTvWelfareType;
        TextView mTvWelfareName;
        TextView mTvSumMoney;
        ImageView mIvSubtrace;
        ImageView mIvAdd;
        EditText mEtNum;
        TextView mTvGiftDetail;
        MyTextWatcher mTextWatcher;

        public void updatePosition(int position) {
            mTextWatcher.updatePosition(position);
        }

        public void bindView(EditText et, ImageView add, ImageView subtrace) {
            mTextWatcher.setEditText(et);
            mTextWatcher.setIvAdd(add);
            mTextWatcher.setIvSubtrace(subtrace);
        }
    }


    /**
     * Keeps the position and views of the row it is attached to; these are updated on each bind
     * rather than replaced, because the watcher stays on the EditText for the whole life of the
     * view.
     */
    class MyTextWatcher implements TextWatcher {
        private int mPosition;
        private EditText mEditText;
        private ImageView mIvAdd;
        private ImageView mIvSubtrace;

        public void updatePosition(int position) {
            this.mPosition = position;
        }

        public void setEditText(EditText editText) {
            this.mEditText = editText;
        }

        public void setIvAdd(ImageView ivAdd) {
            this.mIvAdd = ivAdd;
        }

        public void setIvSubtrace(ImageView ivSubtrace) {
            this.mIvSubtrace = ivSubtrace;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is ignored, so clearing the field leaves the stored count unchanged.
            if (s != null && s.toString().trim().length() > 0) {
                ApplyWelfareItemInfo itemInfo = mDataList.get(mPosition);
                int num = Integer.parseInt(s.toString());
                // A count within stock is stored and broadcast. A larger one is replaced by the
                // stock value, and that setText runs this method again, which stores and
                // broadcasts it; e.g. typing 7 with stock 5 ends with 5 stored.
                if (itemInfo != null && num <= itemInfo.getPropNum()) {
                    mDataList.get(mPosition).setSelectNum(num);
                    sendBroadcastReceiver();
                } else {
                    mEditText.setText("" + itemInfo.getPropNum());
                }
                // Icon rules match those in getView, applied here to the new count.
                if (num > 0) {
                    if (mIvSubtrace != null) {
                        mIvSubtrace.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_apply_num_subtract2"));
                    }
                } else {
                    if (mIvSubtrace != null) {
                        mIvSubtrace.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_apply_num_subtract"));
                    }
                }
                if (itemInfo.getPropNum() > 0 && itemInfo.getPropNum() > num) {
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

    class ViewHolder2 {
        TextView mTvDayTime;
    }

    //发送广播，让上层fragment更新数据
    private void sendBroadcastReceiver() {
        // Totals selectNum times propValue over every item with a positive count, and stays "0.00"
        // when none has one. Both factors go through decimal strings, so the product uses the
        // digits Double.toString prints; e.g. counts of 3 at 1.5 and 2 at 0.99 give 4.5 and 1.98,
        // added to 0.00 to make "6.48".
        BigDecimal result = new BigDecimal("0.00");
        result.setScale(2, BigDecimal.ROUND_HALF_UP);

        for (ApplyWelfareItemInfo bean : mDataList) {
            if (bean.getSelectNum() > 0) {
                BigDecimal dataA = new BigDecimal(Integer.toString(bean.getSelectNum()));
                BigDecimal dataB = new BigDecimal(Double.toString(bean.getPropValue()));
                BigDecimal sum = dataB.multiply(dataA);
                result = result.add(sum);
            }

        }
        String strResult = String.valueOf(result.toString());
        Intent intent = new Intent();
        // The action string is the full class name of
        // ApplyWelfareFragment.MoneyChangeBroadcastReceiver, and the total travels as a string
        // extra.
        intent.setAction(ApplyWelfareFragment.MoneyChangeBroadcastReceiver.class.getName());
        intent.putExtra("select_money_for_all_num", strResult);
        mContext.sendBroadcast(intent);
        // Taps are re-enabled only here, after the total has been sent.
        singleClickControl = true;
    }

    /**
     * Returns the live list holding the user's current counts, not a copy.
     */
    public ArrayList<ApplyWelfareItemInfo> getDataList() {
        return mDataList;
    }
}
