/*
 * Renders a list of rebate tier rows, choosing one of five row layouts per item from the item's
 * adapter item type and binding price, issue counts, cumulative amount or repurchase text into it.
 * getView dispatches on the type to one handler per layout; each handler builds or reuses a row
 * view, caches its widgets in a view holder stored as the view's tag, and then calls setBaseView
 * for the fields every layout shares. setBaseView also decides which action label is visible from
 * the item's opt type and wires taps to one of three ActionCallBack instances passed to the
 * constructor. Layouts and widgets are looked up by resource name through ReflectResource, and
 * label text comes from KvStore.
 */
package com.galroren.layout.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.StringUtil;
import com.galroren.layout.bean.welfare.RebateGearItemBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.KvStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holders are non-static inner classes because their constructors read the adapter's mContext to
 * resolve widgets by name.
 */
public class WelfareDetailsAdapter extends BaseAdapter {
    /**
     * Used for every layout, widget and string lookup, and passed to the dialog shown when a
     * status area is tapped.
     */
    private Context mContext;
    /**
     * Holds the list reference it is given rather than a copy, so changes the caller makes to that
     * list show up after the next notifyDataSetChanged.
     */
    private List<RebateGearItemBean> gearItemBeans;

    /**
     * Receives taps on the request label, in optType 1 and 3 rows.
     */
    private ActionCallBack mRequestActionCallBack;
    /**
     * Receives taps on the check label, in optType 2 and 3 rows.
     */
    private ActionCallBack mCheckActionCallBack;
    /**
     * Receives taps on the tvNowGet label, only in optType 6 rows.
     */
    private ActionCallBack mNowGetActionCallBack;
    /**
     * Formats amounts with exactly two decimals, so the string "12.5" is shown as "12.50" and "3"
     * as "3.00".
     */
    private DecimalFormat df;


    /**
     * Stores the list and the three callbacks; any callback that is null would only fail when its
     * label is tapped.
     */
    public WelfareDetailsAdapter(Context context, List<RebateGearItemBean> gearItemBeanList, ActionCallBack requestActionCallBack, ActionCallBack checkActionCallBack, ActionCallBack nowGetActionCallBack) {
        mContext = context;
        gearItemBeans = gearItemBeanList;
        mRequestActionCallBack = requestActionCallBack;
        mCheckActionCallBack = checkActionCallBack;
        mNowGetActionCallBack = nowGetActionCallBack;
        df = new DecimalFormat("0.00");
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool for each type, so every value returned by
        // getItemViewType must fall in 0 to 4.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own adapter item type selects the layout, so items of different types can be
        // mixed in one list.
        return getItem(position).getAdapterItemType();
    }

    @Override
    public int getCount() {
        // Reads the current list on each call, so a list swapped in by
        // notifyDataSetChanged(ArrayList) is counted at once.
        return gearItemBeans.size();
    }

    @Override
    public RebateGearItemBean getItem(int position) {
        return gearItemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case maps one view type to its handler: 0 and 3 give a plain row without and with
        // the cumulative part, 1 and 4 a row with issue counts without and with the cumulative
        // part, and 2 a row with a verify status line.
        switch (getItemViewType(position)) {
            case 0:
                return handleJustLineView(position, convertView, parent);
            case 1:
                return handleFafangStatusView(position, convertView, parent);
            case 2:
                return handleQfgmView(position, convertView, parent);
            case 3:
                return handleJustLineCumulateView(position, convertView, parent);
            case 4:
                return handleFafangStatusCumulateView(position, convertView, parent);
        }
        // A type outside 0 to 4 reaches this line and yields null.
        return null;
    }

    private View handleJustLineView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when ListView has no recycled view of this type to offer.
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_act_detail_just_line");
            // The holder is attached as the tag once, so recycled rows skip the by-name widget
            // lookups.
            convertView.setTag(new JustLineViewHolder(convertView));
        }

        // The instanceof check binds data only when the tag holds this handler's holder; any other
        // tag leaves the view returned unbound.
        if (convertView.getTag() instanceof JustLineViewHolder) {
            JustLineViewHolder holder = (JustLineViewHolder) convertView.getTag();
            RebateGearItemBean itemBean = getItem(position);
            // This row type has nothing beyond the shared price and action fields.
            setBaseView(itemBean, holder);
        }
        return convertView;
    }

    private View handleJustLineCumulateView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view of this type is available, and its
            // holder is cached as the tag.
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_act_detail_just_line_cumulate");
            convertView.setTag(new JustLineCumulateViewHolder(convertView));
        }

        if (convertView.getTag() instanceof JustLineCumulateViewHolder) {
            JustLineCumulateViewHolder holder = (JustLineCumulateViewHolder) convertView.getTag();
            RebateGearItemBean itemBean = getItem(position);
            setBaseView(itemBean, holder);
            // tvPriceYuan shows the currency type next to the cumulative amount, apart from
            // tvYuan, which setBaseView fills beside the tier amount.
            holder.tvPriceYuan.setText(itemBean.getCurrencyType());

            // The tip text is set on every bind rather than once when the holder is created.
            holder.mTipsTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_overcharge"));

            // Active type 30 swaps the cumulative amount block for the repurchase block; any other
            // type keeps the cumulative amount path below.
            if (itemBean.getActiveType() == 30) {
                holder.cumalateLayout.setVisibility(View.GONE);
                holder.repurchaseLayout.setVisibility(View.VISIBLE);
                // 需要复购成下挡，右挡
                if (itemBean.getNumDown() < itemBean.getNumUp()) {
                    holder.repurchaseTv.setText(String.format(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_repurchase_less"), itemBean.getNumDown(), itemBean.getNumUp()));
                } else {
                    holder.repurchaseTv.setText(String.format(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_repurchase_equal"), itemBean.getNumDown()));
                }
            } else {
                // An empty or null cumulative amount skips formatting and leaves whatever text the
                // view already holds.
                if (!TextUtils.isEmpty(itemBean.getGearCumulateAmount())) {
                    // The amount arrives as a string; text that is not numeric makes
                    // Double.parseDouble throw NumberFormatException while the row is being bound.
                    double amount = Double.parseDouble(itemBean.getGearCumulateAmount());
                    holder.tvPriceCumalate.setText(df.format(amount));
                }
            }

        }
        return convertView;
    }

    private View handleFafangStatusView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Same inflate-once and tag-caching steps as the other handlers, using the issue
            // status layout.
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_act_detail_and_fafang_status");
            convertView.setTag(new FafangStatusViewHolder(convertView));
        }

        if (convertView.getTag() instanceof FafangStatusViewHolder) {
            FafangStatusViewHolder holder = (FafangStatusViewHolder) convertView.getTag();
            RebateGearItemBean itemBean = getItem(position);
            setBaseView(itemBean, holder);

            // Active types 12 and 18 hide tvDff; every other type makes it visible again, which
            // matters on a recycled row where it may have been hidden.
            if (itemBean.getActiveType() == 12 || itemBean.getActiveType() == 18) {
                // 这两个类型不显示待发放
                holder.tvDff.setVisibility(View.GONE);
            } else {
                holder.tvDff.setVisibility(View.VISIBLE);
                // Each count goes through StringUtil.trans99 before it is displayed.
                holder.tvDff.setText(StringUtil.trans99(itemBean.getUnIssueCount()));
            }

            holder.tvFfz.setText(StringUtil.trans99(itemBean.getIngIssueCount()));
            holder.tvFfcg.setText(StringUtil.trans99(itemBean.getSuccessIssueCount()));
            holder.tvFfsb.setText(StringUtil.trans99(itemBean.getFailIssueCount()));
            // A new listener replaces the old one on each bind, so a recycled row never keeps two
            // listeners on its status area.
            holder.layoutStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().showFafangDesDialog(mContext);
                }
            });

        }
        return convertView;
    }

    private View handleFafangStatusCumulateView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates and tags the layout that combines issue counts with the cumulative amount
            // part.
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_act_detail_and_fafang_status_cumulate");
            convertView.setTag(new FafangStatusCumulateViewHolder(convertView));
        }

        if (convertView.getTag() instanceof FafangStatusCumulateViewHolder) {
            FafangStatusCumulateViewHolder holder = (FafangStatusCumulateViewHolder) convertView.getTag();
            RebateGearItemBean itemBean = getItem(position);
            setBaseView(itemBean, holder);

            // Same tvDff rule as in handleFafangStatusView: hidden for active types 12 and 18, and
            // shown with its count otherwise.
            if (itemBean.getActiveType() == 12 || itemBean.getActiveType() == 18) {
                // 这两个类型不显示待发放
                holder.tvDff.setVisibility(View.GONE);
            } else {
                holder.tvDff.setVisibility(View.VISIBLE);
                holder.tvDff.setText(StringUtil.trans99(itemBean.getUnIssueCount()));
            }
            holder.tvPriceYuan.setText(itemBean.getCurrencyType());
            holder.tvFfz.setText(StringUtil.trans99(itemBean.getIngIssueCount()));
            holder.tvFfcg.setText(StringUtil.trans99(itemBean.getSuccessIssueCount()));
            holder.tvFfsb.setText(StringUtil.trans99(itemBean.getFailIssueCount()));
            // Uses the same tip key as the plain cumulative row.
            holder.mTipsTv.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_overcharge"));

            if (itemBean.getActiveType() == 30) {
                // Unlike the plain cumulative row, which uses GONE, this layout sets INVISIBLE, so
                // the hidden block still takes up its space.
                holder.cumalateLayout.setVisibility(View.INVISIBLE);
                holder.repurchaseLayout.setVisibility(View.VISIBLE);
                // 需要复购成下挡，右挡
                if (itemBean.getNumDown() < itemBean.getNumUp()) {
                    holder.repurchaseTv.setText(String.format(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_repurchase_less"), itemBean.getNumDown(), itemBean.getNumUp()));
                } else {
                    holder.repurchaseTv.setText(String.format(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_repurchase_equal"), itemBean.getNumDown()));
                }
            } else {
                // The cumulative amount is parsed and formatted with df only when its string is
                // non-empty.
                if (!TextUtils.isEmpty(itemBean.getGearCumulateAmount())) {
                    double amount = Double.parseDouble(itemBean.getGearCumulateAmount());
                    holder.tvPriceCumalate.setText(df.format(amount));
                }
            }

            // Tapping the status area opens the same description dialog as in the plain issue
            // status row.
            holder.layoutStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().showFafangDesDialog(mContext);
                }
            });

        }
        return convertView;
    }

    /**
     * The annotation silences lint about passing a concatenated string to setText in tvStatus
     * below.
     */
    @SuppressLint("SetTextI18n")
    private View handleQfgmView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates and tags the layout that carries the verify status line.
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_act_detail_qfgm");
            convertView.setTag(new QfgmViewHolder(convertView));
        }

        if (convertView.getTag() instanceof QfgmViewHolder) {
            QfgmViewHolder holder = (QfgmViewHolder) convertView.getTag();
            RebateGearItemBean itemBean = getItem(position);
            setBaseView(itemBean, holder);

            // The status line joins the success label and count, a space, and the fail label and
            // count. For example, counts 4 and 1 give the success label, then 4, a space, the fail
            // label, then 1.
            holder.tvStatus.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_success")
                    + itemBean.getCheckSuccessCount() + " " + KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_Fail") + itemBean.getCheckFailCount());
        }
        return convertView;
    }

    /**
     * Fills the widgets every layout shares, and is called by every handler after its holder is
     * resolved, so subclass-specific fields are set afterwards by the caller. It sets the price
     * area first, then all five action labels, then chooses which action label is visible from
     * optType.
     */
    private void setBaseView(RebateGearItemBean itemBean, BaseViewHolder holder) {
        // The string "-1" and empty or null mean no amount. The check compares text, so "-1.0" is
        // not caught and is shown as "-1.00".
        if (!"-1".equals(itemBean.getGearAmount()) && !TextUtils.isEmpty(itemBean.getGearAmount())) {
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvYuan.setVisibility(View.VISIBLE);
            holder.tvYuan.setText(itemBean.getCurrencyType());
            // For the gear amount "99.9", df produces "99.90", which is placed before the currency
            // type shown in tvYuan.
            double amount = Double.parseDouble(itemBean.getGearAmount());
            holder.tvPrice.setText(df.format(amount));
        } else {
            // Without an amount the price slot shows the text CheckUtil gives for the active type,
            // and the currency label is removed from the layout.
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvYuan.setVisibility(View.GONE);
            holder.tvPrice.setText(CheckUtil.checkWelfareActiveType(mContext, itemBean.getActiveType()));
        }

        // All action labels get their default text on every bind, so a recycled row does not keep
        // a count appended to tvRequest for another item.
        holder.tvCheck.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_check"));
        holder.tvRequest.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_apply"));
        holder.tvWdb.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_failup"));
        holder.tvIsName.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_naming"));
        holder.tvNowGet.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_gain"));

        // Opt types 0 to 6 each leave at most the labels their branch makes visible; in all seven
        // branches tvWdb, tvIsName and tvNowGet are shown only in 0, 4 and 6.
        int optType = itemBean.getOptType();
        // Only tvWdb is shown, and no listener is set.
        if (optType == 0) {//我不能领取
            holder.tvCheck.setVisibility(View.GONE);
            holder.tvRequest.setVisibility(View.GONE);
            holder.tvWdb.setVisibility(View.VISIBLE);
            holder.tvIsName.setVisibility(View.GONE);
            if (holder.tvNowGet != null) {
                holder.tvNowGet.setVisibility(View.GONE);
            }
        } else if (optType == 1) {//领取
            holder.tvCheck.setVisibility(View.GONE);
            holder.tvRequest.setVisibility(View.VISIBLE);
            holder.tvWdb.setVisibility(View.GONE);
            holder.tvIsName.setVisibility(View.GONE);

            if (holder.tvNowGet != null) {
                holder.tvNowGet.setVisibility(View.GONE);
            }
            // With an unApplyCount of 3, the label becomes the apply text followed by
            // StringUtil.trans99KH(3); with 0 or less, only the apply text is shown.
            if (itemBean.getUnApplyCount() > 0) {
                holder.tvRequest.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_apply") + StringUtil.trans99KH(itemBean.getUnApplyCount()));
            } else {
                holder.tvRequest.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_apply"));
            }
            // The listener captures this row's itemBean, so the callback receives the bean the row
            // showed at bind time.
            holder.tvRequest.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The first argument passed to onActionResult is 1
                                                        // in every callback call in this adapter.
                                                        mRequestActionCallBack.onActionResult(1, itemBean);
                                                    }
                                                }
            );
        } else if (optType == 2) {//我要查验
            holder.tvCheck.setVisibility(View.VISIBLE);
            holder.tvRequest.setVisibility(View.GONE);
            holder.tvWdb.setVisibility(View.GONE);
            holder.tvIsName.setVisibility(View.GONE);

            if (holder.tvNowGet != null) {
                holder.tvNowGet.setVisibility(View.GONE);
            }
            holder.tvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckActionCallBack.onActionResult(1, itemBean);
                }
            });
        } else if (optType == 3) {//都显示
            // Both check and request labels are shown, each with its own callback; the request
            // label gets the same count suffix rule as optType 1.
            holder.tvCheck.setVisibility(View.VISIBLE);
            holder.tvRequest.setVisibility(View.VISIBLE);
            holder.tvWdb.setVisibility(View.GONE);
            holder.tvIsName.setVisibility(View.GONE);


            if (holder.tvNowGet != null) {
                holder.tvNowGet.setVisibility(View.GONE);
            }

            if (itemBean.getUnApplyCount() > 0) {
                holder.tvRequest.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_apply") + StringUtil.trans99KH(itemBean.getUnApplyCount()));
            } else {
                holder.tvRequest.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_apply"));
            }

            holder.tvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckActionCallBack.onActionResult(1, itemBean);
                }
            });

            // The request tap goes to mRequestActionCallBack, just as in optType 1.
            holder.tvRequest.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mRequestActionCallBack.onActionResult(1, itemBean);
                                                    }
                                                }
            );
        } else if (optType == 4) {//已经报名 结束
            holder.tvCheck.setVisibility(View.GONE);
            holder.tvRequest.setVisibility(View.GONE);
            holder.tvWdb.setVisibility(View.GONE);
            holder.tvIsName.setVisibility(View.VISIBLE);

            if (holder.tvNowGet != null) {
                holder.tvNowGet.setVisibility(View.GONE);
            }
        } else if (optType == 5) {//无须操作
            holder.tvCheck.setVisibility(View.GONE);
            holder.tvRequest.setVisibility(View.GONE);
            holder.tvWdb.setVisibility(View.GONE);
            holder.tvIsName.setVisibility(View.GONE);

            if (holder.tvNowGet != null) {
                holder.tvNowGet.setVisibility(View.GONE);
            }
        } else if (optType == 6) {//立即获取
            holder.tvCheck.setVisibility(View.GONE);
            holder.tvRequest.setVisibility(View.GONE);
            holder.tvWdb.setVisibility(View.GONE);
            holder.tvIsName.setVisibility(View.GONE);

            if (holder.tvNowGet != null) {
                holder.tvNowGet.setVisibility(View.VISIBLE);
                holder.tvNowGet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean goes to mNowGetActionCallBack, the only place that callback is
                        // used.
                        mNowGetActionCallBack.onActionResult(1, itemBean);
                    }
                });
            }
        }
    }

    /**
     * Replaces the list reference with the given one, then calls the BaseAdapter refresh so
     * ListView asks for the count and rows again.
     */
    public void notifyDataSetChanged(ArrayList<RebateGearItemBean> data) {
        gearItemBeans = data;
        notifyDataSetChanged();
    }

    /**
     * Widgets that setBaseView reads; each subclass constructor fills them from its own layout's
     * names.
     */
    private class BaseViewHolder {
        public TextView tvPrice;
        public TextView tvYuan;
        public TextView tvCheck;
        public TextView tvRequest;
        public TextView tvWdb;
        public TextView tvIsName;

        /**
         * Every subclass assigns tvNowGet, and setBaseView checks it for null before changing its
         * visibility.
         */
        public TextView tvNowGet;
    }

    /**
     * Resolves the shared widgets for the view type 0 layout; each lookup casts the result, so a
     * name bound to a different widget class fails with ClassCastException.
     */
    private class JustLineViewHolder extends BaseViewHolder {
        public JustLineViewHolder(View viewRoot) {
            // Widget names repeat the layout name as a prefix, so every holder depends on that
            // naming in its resource files.
            tvPrice = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_price");
            tvYuan = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_yuan");
            tvCheck = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_check");
            tvRequest = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_request");
            tvWdb = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_wdb");
            tvIsName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_ybgm");

            tvNowGet = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_ljhq");
        }

    }

    /**
     * Adds the cumulative amount, a second currency label, the repurchase block and the tip text
     * to the shared widgets for view type 3.
     */
    private class JustLineCumulateViewHolder extends BaseViewHolder {
        public TextView tvPriceYuan;
        public TextView tvPriceCumalate;

        private LinearLayout cumalateLayout;
        private LinearLayout repurchaseLayout;
        private TextView repurchaseTv;
        private TextView mTipsTv;

        public JustLineCumulateViewHolder(View viewRoot) {
            tvPrice = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_cumulate_price");
            tvPriceYuan = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_cumulate_price_yuan");
            tvYuan = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_cumulate_yuan");
            tvCheck = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_cumulate_check");
            tvRequest = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_cumulate_request");
            tvWdb = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_cumulate_wdb");
            tvIsName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_cumulate_ybgm");
            // tvPriceCumalate receives the df-formatted cumulative amount when the active type is
            // not 30.
            tvPriceCumalate = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_cumulate_price_leichong");
            tvNowGet = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_cumulate_ljhq");


            // The two layouts are switched between by active type 30: cumalateLayout holds the
            // cumulative amount and repurchaseLayout holds repurchaseTv.
            cumalateLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_cumulate_leichong_layout");
            repurchaseLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_cumulate_repurchase_layout");
            repurchaseTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_cumulate_repurchase_tips");
            mTipsTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_cumulate_price_tips");
        }

    }
    /**
     * Adds the status area and four count fields to the shared widgets for view type 1.
     */
    private class FafangStatusViewHolder extends BaseViewHolder {
        private LinearLayout layoutStatus;
        public TextView tvDff;
        public TextView tvFfz;
        public TextView tvFfcg;
        public TextView tvFfsb;

        public FafangStatusViewHolder(View viewRoot) {
            // layoutStatus is the tap target that opens the description dialog.
            layoutStatus = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_fafang_status");
            tvPrice = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_price");
            tvYuan = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_yuan");
            tvCheck = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_check");
            tvRequest = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_request");
            tvWdb = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_wdb");
            tvIsName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_ybgm");

            // tvDff is the one count field that is hidden for active types 12 and 18; the other
            // three are always filled.
            tvDff = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_num_dff");
            tvFfz = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_num_ffz");
            tvFfcg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_num_ffcg");
            tvFfsb = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_num_ffsb");
            tvNowGet = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_ljhq");
        }

    }

    /**
     * Combines the issue status widgets and the cumulative and repurchase widgets for view type 4.
     */
    private class FafangStatusCumulateViewHolder extends BaseViewHolder {
        private LinearLayout layoutStatus;
        public TextView tvDff;
        public TextView tvFfz;
        public TextView tvFfcg;
        public TextView tvFfsb;
        public TextView tvPriceYuan;
        public TextView tvPriceCumalate;

        private LinearLayout cumalateLayout;
        private LinearLayout repurchaseLayout;
        private TextView repurchaseTv;
        private TextView mTipsTv;

        /**
         * Resolves widgets from the layout whose names start with the issue status cumulate
         * prefix, covering both the status fields and the cumulative and repurchase fields.
         */
        public FafangStatusCumulateViewHolder(View viewRoot) {
            layoutStatus = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_fafang_status");
            tvPrice = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_price");
            tvPriceYuan = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_price_yuan");
            tvYuan = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_yuan");
            tvCheck = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_check");
            tvRequest = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_request");
            tvWdb = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_wdb");
            tvIsName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_ybgm");

            tvDff = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_num_dff");
            tvFfz = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_num_ffz");
            tvFfcg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_num_ffcg");
            tvFfsb = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_num_ffsb");

            tvPriceCumalate = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_price_leichong");
            tvNowGet = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_ljhq");


            cumalateLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_leichong_layout");
            repurchaseLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_repurchase_layout");
            repurchaseTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_repurchase_tips");
            mTipsTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_price_tips");
        }

    }

    /**
     * Adds tvStatus, which handleQfgmView fills with the success and fail counts, for view type 2.
     */
    private class QfgmViewHolder extends BaseViewHolder {
        public TextView tvStatus;

        public QfgmViewHolder(View viewRoot) {
            tvPrice = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_qfgm_price");
            tvYuan = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_qfgm_yuan");
            tvCheck = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_qfgm_check");
            tvRequest = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_qfgm_request");
            tvWdb = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_qfgm_wdb");
            tvIsName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_qfgm_ybgm");
            // The verify status widget is the only field here beyond the shared set.
            tvStatus = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_qfgm_verify_status");
            tvNowGet = (TextView) ReflectResource.getInstance(mContext).getWidgetView(viewRoot, "galroren_item_act_detail_qfgm_ljhq");
        }
    }
}
