/*
 * Renders rebate gear rows for an adapter-backed list, using one of five row layouts chosen by
 * each bean's adapter item type. getView reads that type and hands off to a matching create
 * method. When no recycled view is passed in, that method inflates a named layout through
 * ReflectResource and caches its widget lookups in a holder stored as the view's tag. It then
 * calls bindGearItem for the shared price and action-button area, and fills the fields that only
 * its own layout has. The three ActionCallBack instances fire from click listeners that
 * bindGearItem attaches according to the bean's optType. updateData swaps in a new list and asks
 * the framework to redraw.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.IssueCountFormatter;
import com.galroren.layout.bean.welfare.RebateGearItemBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ValidationUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RebateGearAdapter extends BaseAdapter {

    /**
     * Holds the caller's list reference as it is, without copying it, so getCount and getItem
     * always read whatever list was last passed to the constructor or to updateData.
     */
    private List<RebateGearItemBean> items;
    private Context context;
    /**
     * Each of the three callbacks is called from a click listener with no null check, so it must
     * be non-null whenever the optType that uses it can appear: 1 or 3 for the request callback, 2
     * or 3 for the check callback, and 6 for the claim callback.
     */
    private ActionCallBack requestCallback;
    private ActionCallBack checkCallback;
    private ActionCallBack nowGetCallback;
    /**
     * The "0.00" pattern always prints exactly two decimal places. For example, 12.5 becomes
     * "12.50" and 3 becomes "3.00". It is shared by every bind that formats an amount.
     */
    private DecimalFormat decimalFormat;

    public RebateGearAdapter(Context mContext , List<RebateGearItemBean> gearItemBeans
            , ActionCallBack requestActionCallBack , ActionCallBack checkActionCallBack
            , ActionCallBack nowGetActionCallBack){
        context = mContext;
        items = gearItemBeans;
        requestCallback = requestActionCallBack;
        checkCallback = checkActionCallBack;
        nowGetCallback = nowGetActionCallBack;
        decimalFormat = new DecimalFormat("0.00");
    }

    /**
     * The framework requires getItemViewType to return a value from 0 to this count minus one. The
     * five types correspond to cases 0 to 4 in getView.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        RebateGearItemBean itemData = getItem(position);
        return itemData.getAdapterItemType();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RebateGearItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Handles view type 2. A recycled convertView comes from a row of the same type, so its tag is
     * expected to be a QfgmHolder. The instanceof check means a view with any other tag is
     * returned without being bound.
     */
    private View createQfgmView(final int position, View convertView, ViewGroup parent){
        if(null == convertView){
            convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_act_detail_qfgm");
            QfgmHolder holder = new QfgmHolder(convertView);
            convertView.setTag(holder);
        }
        if(convertView.getTag() instanceof QfgmHolder){
            QfgmHolder holder = (QfgmHolder) convertView.getTag();
            RebateGearItemBean itemData = getItem(position);
            bindGearItem(itemData , holder);
            // Joins the success label, the success count, a space, the fail label and the fail
            // count. For example, counts of 3 and 1 give "<success label>3 <fail label>1".
            String verifyStatusText = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_success")
                    + itemData.getCheckSuccessCount() + " "
                    + KvStore.getInstance().getStringOrResource(context, "galroren_welfare_Fail")
                    + itemData.getCheckFailCount();
            holder.verifyStatusView.setText(verifyStatusText);
        }
        return convertView;
    }

    /**
     * Handles view type 1. It adds four issue-status counts, each formatted by
     * IssueCountFormatter, below the shared gear area.
     */
    private View createFafangStatusView(final int position, View convertView, ViewGroup parent){
        if(null == convertView){
            convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_act_detail_and_fafang_status");
            FafangStatusHolder holder = new FafangStatusHolder(convertView);
            convertView.setTag(holder);
        }
        if(convertView.getTag() instanceof FafangStatusHolder){
            FafangStatusHolder holder = (FafangStatusHolder) convertView.getTag();
            RebateGearItemBean itemData = getItem(position);
            bindGearItem(itemData , holder);
            // For active types 12 and 18 the pending-issue count is hidden. Both branches set
            // visibility explicitly, because a recycled holder may still be hidden from an earlier
            // row.
            if(itemData.getActiveType() == 12 || itemData.getActiveType() == 18){
                holder.numDffView.setVisibility(View.GONE);
            }else{
                holder.numDffView.setVisibility(View.VISIBLE);
                holder.numDffView.setText(IssueCountFormatter.formatCount(itemData.getUnIssueCount()));
            }
            holder.numFfzView.setText(IssueCountFormatter.formatCount(itemData.getIngIssueCount()));
            holder.numFfcgView.setText(IssueCountFormatter.formatCount(itemData.getSuccessIssueCount()));
            holder.numFfsbView.setText(IssueCountFormatter.formatCount(itemData.getFailIssueCount()));

            // A new listener replaces the old one on every bind. The confirm dialog receives only
            // the context, never the row's bean, so every row opens the same dialog.
            holder.fafangStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogManager2.getInstance().showConfirmDialog(context);
                }
            });
        }
        return convertView;
    }

    /**
     * Handles view type 3. Active type 30 shows the repurchase block. Any other type fills the
     * cumulative recharge amount.
     */
    private View createJustLineCumulateView(final int position, View convertView, ViewGroup parent){
        if(null == convertView){
            convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_act_detail_just_line_cumulate");
            JustLineCumulateHolder holder = new JustLineCumulateHolder(convertView);
            convertView.setTag(holder);
        }
        if(convertView.getTag() instanceof JustLineCumulateHolder){
            JustLineCumulateHolder holder = (JustLineCumulateHolder) convertView.getTag();
            RebateGearItemBean itemData = getItem(position);
            bindGearItem(itemData , holder);
            // The currency type goes into the second currency label here, while bindGearItem sets
            // the first one (yuanView) only when the gear amount is present.
            holder.priceYuanView.setText(itemData.getCurrencyType());
            holder.priceTipsView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_overcharge"));

            if(itemData.getActiveType() == 30){
                //复购 充值 区分
                holder.leichongLayout.setVisibility(View.GONE);
                holder.repurchaseLayout.setVisibility(View.VISIBLE);
                //显示复购数量
                if(itemData.getNumDown() < itemData.getNumUp()){
                    holder.repurchaseTipsView.setText(
                            String.format(KvStore.getInstance().getStringOrResource(context,"galroren_welfare_repurchase_less")
                                    ,itemData.getNumDown(),itemData.getNumUp()));
                }else{
                    holder.repurchaseTipsView.setText(
                            String.format(KvStore.getInstance().getStringOrResource(context,"galroren_welfare_repurchase_equal")
                                    ,itemData.getNumDown()));
                }
            }else{
                //显示累充数量
                if(!TextUtils.isEmpty(itemData.getGearCumulateAmount())){
                    double amount = Double.parseDouble(itemData.getGearCumulateAmount());
                    holder.priceLeichongView.setText(decimalFormat.format(amount));
                }
            }
        }
        return convertView;
    }

    /**
     * Handles view type 0, the plainest layout. Only the shared gear area from bindGearItem is
     * bound.
     */
    private View createJustLineView(final int position, View convertView, ViewGroup parent){
        if(null == convertView){
            convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_act_detail_just_line");
            JustLineHolder holder = new JustLineHolder(convertView);
            convertView.setTag(holder);
        }
        if(convertView.getTag() instanceof JustLineHolder){
            JustLineHolder holder = (JustLineHolder) convertView.getTag();
            RebateGearItemBean itemData = getItem(position);
            bindGearItem(itemData , holder);
        }
        return convertView;
    }

    /**
     * Handles view type 4. It combines the issue-status counts of type 1 with the cumulative or
     * repurchase block of type 3, in the same order of steps.
     */
    private View createCumulateStatusView(final int position, View convertView, ViewGroup parent){
        if(null == convertView){
            convertView = ReflectResource.getInstance(context).getLayoutView("galroren_item_act_detail_and_fafang_status_cumulate");
            CumulateStatusHolder holder = new CumulateStatusHolder(convertView);
            convertView.setTag(holder);
        }
        if(convertView.getTag() instanceof CumulateStatusHolder){
            CumulateStatusHolder holder = (CumulateStatusHolder) convertView.getTag();
            RebateGearItemBean itemData = getItem(position);
            bindGearItem(itemData , holder);
            // Same rule as the type 1 layout: active types 12 and 18 hide the pending count, and
            // the else branch restores visibility on recycled views.
            if(itemData.getActiveType() == 12 || itemData.getActiveType() == 18){
                holder.numDffView.setVisibility(View.GONE);
            }else{
                holder.numDffView.setVisibility(View.VISIBLE);
                holder.numDffView.setText(IssueCountFormatter.formatCount(itemData.getUnIssueCount()));
            }
            holder.priceYuanView.setText(itemData.getCurrencyType());
            holder.numFfzView.setText(IssueCountFormatter.formatCount(itemData.getIngIssueCount()));
            holder.numFfcgView.setText(IssueCountFormatter.formatCount(itemData.getSuccessIssueCount()));
            holder.numFfsbView.setText(IssueCountFormatter.formatCount(itemData.getFailIssueCount()));

            holder.priceTipsView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_overcharge"));

            // Unlike the type 3 layout, this branch uses INVISIBLE rather than GONE for the
            // cumulative block. That keeps the block's space in the row, so the surrounding layout
            // does not shift.
            if(itemData.getActiveType() == 30){
                //复购 充值 区分
                holder.leichongLayout.setVisibility(View.INVISIBLE);
                holder.repurchaseLayout.setVisibility(View.VISIBLE);
                //显示复购数量
                if(itemData.getNumDown() < itemData.getNumUp()){
                    holder.repurchaseTipsView.setText(
                            String.format(KvStore.getInstance().getStringOrResource(context,"galroren_welfare_repurchase_less")
                                    ,itemData.getNumDown(),itemData.getNumUp()));
                }else{
                    holder.repurchaseTipsView.setText(
                            String.format(KvStore.getInstance().getStringOrResource(context,"galroren_welfare_repurchase_equal")
                                    ,itemData.getNumDown()));
                }
            }else{
                //显示累充数量
                if(!TextUtils.isEmpty(itemData.getGearCumulateAmount())){
                    double amount = Double.parseDouble(itemData.getGearCumulateAmount());
                    holder.priceLeichongView.setText(decimalFormat.format(amount));
                }
            }

            // As in the type 1 layout, the status area opens the shared confirm dialog without any
            // row data.
            holder.fafangStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogManager2.getInstance().showConfirmDialog(context);
                }
            });
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Dispatches on the bean's type. The numbering is 0 for the plain row, 1 for the row with
        // issue status, 2 for the verify-status row, 3 for the cumulative row and 4 for cumulative
        // plus status. A type outside 0 to 4 falls through to return null.
        int viewType = getItemViewType(position);
        switch (viewType){
            case 0:
                return createJustLineView(position,convertView,parent);
            case 1:
                return createFafangStatusView(position,convertView,parent);
            case 2:
                return createQfgmView(position,convertView,parent);
            case 3:
                return createJustLineCumulateView(position,convertView,parent);
            case 4:
                return createCumulateStatusView(position,convertView,parent);
        }
        return null;
    }


    /**
     * Binds the area every holder shares. It shows either a formatted gear amount or a welfare
     * name, sets the label text on all five action views, and then lets optType decide which of
     * them are visible and which get click listeners. Each callback is always invoked with 1 and
     * this row's bean. An optType outside 0 to 6 leaves visibility and listeners as the last
     * binding of this recycled view set them.
     */
    private void bindGearItem(final RebateGearItemBean itemData , BaseHolder holder){
        // A gear amount of "-1" or an empty one counts as "no amount". Any other value must parse
        // as a double. For example, "88.8" shows "88.80" in priceView, with the currency type in
        // yuanView.
        if(!"-1".equals(itemData.getGearAmount()) && !TextUtils.isEmpty(itemData.getGearAmount())){
            holder.priceView.setVisibility(View.VISIBLE);
            holder.yuanView.setVisibility(View.VISIBLE);
            holder.yuanView.setText(itemData.getCurrencyType());
            double amount = Double.parseDouble(itemData.getGearAmount());
            holder.priceView.setText(decimalFormat.format(amount));
        }else{
            // Without an amount, priceView instead shows the welfare name that ValidationUtil
            // derives from the active type. The currency label is removed with GONE so it takes no
            // space.
            holder.priceView.setVisibility(View.VISIBLE);
            holder.yuanView.setVisibility(View.GONE);
            holder.priceView.setText(ValidationUtil.getWelfareName(context , itemData.getActiveType()));
        }
        //以上为福利名称和金额
        holder.checkView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_check"));
        // These labels are set unconditionally before the optType branches. A branch may then
        // overwrite the request label with a count suffix, so this order matters.
        holder.requestView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_apply"));
        holder.wdbView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_failup"));
        holder.ybgmView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_naming"));
        holder.ljhqView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_gain"));
        //以上为基础文案

        //下面根据optType设置文案
        int optType = itemData.getOptType();
        // Each branch sets visibility for all five action views, so a recycled row never keeps a
        // button from its previous bean. ljhqView is the only one guarded against null.
        if(optType == 0){
            //文本提示
            holder.checkView.setVisibility(View.GONE);
            holder.requestView.setVisibility(View.GONE);
            holder.wdbView.setVisibility(View.VISIBLE);
            holder.ybgmView.setVisibility(View.GONE);
            // Type 0 shows only the wdb text label. No listener is attached.
            if(null != holder.ljhqView){
                holder.ljhqView.setVisibility(View.GONE);
            }
        }else if(optType == 1){
            //申请福利
            holder.checkView.setVisibility(View.GONE);
            holder.requestView.setVisibility(View.VISIBLE);
            holder.wdbView.setVisibility(View.GONE);
            holder.ybgmView.setVisibility(View.GONE);
            if(null != holder.ljhqView){
                holder.ljhqView.setVisibility(View.GONE);
            }
            // With a positive unapplied count, the request label gets the suffix from
            // formatCountSuffix. With zero or a negative count, the plain label is rewritten.
            if(itemData.getUnApplyCount() > 0){
                holder.requestView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_apply")
                        + IssueCountFormatter.formatCountSuffix(itemData.getUnApplyCount()));
            }else{
                holder.requestView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_apply"));
            }
            // Each bind attaches a fresh listener that captures this row's bean. That ensures a
            // recycled button reports the bean currently shown, not an earlier one.
            holder.requestView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestCallback.onActionResult(1 , itemData);
                }
            });
        }else if(optType == 2){
            //查看福利
            holder.checkView.setVisibility(View.VISIBLE);
            holder.requestView.setVisibility(View.GONE);
            holder.wdbView.setVisibility(View.GONE);
            holder.ybgmView.setVisibility(View.GONE);
            if(null != holder.ljhqView){
                holder.ljhqView.setVisibility(View.GONE);
            }
            // Type 2 exposes only the check button, wired to the check callback.
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCallback.onActionResult(1 , itemData);
                }
            });
        }else if(optType == 3){
            //申请福利 & 查看福利
            holder.checkView.setVisibility(View.VISIBLE);
            holder.requestView.setVisibility(View.VISIBLE);
            holder.wdbView.setVisibility(View.GONE);
            holder.ybgmView.setVisibility(View.GONE);
            if(null != holder.ljhqView){
                holder.ljhqView.setVisibility(View.GONE);
            }
            // Type 3 shows both buttons, so the same unapplied-count suffix rule as type 1 applies
            // to the request label.
            if(itemData.getUnApplyCount() > 0){
                holder.requestView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_apply")
                                + IssueCountFormatter.formatCountSuffix(itemData.getUnApplyCount()));
            }else{
                holder.requestView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_welfare_apply"));
            }
            // Type 3 wires the check button to the check callback and the request button to the
            // request callback, each with the current bean.
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCallback.onActionResult(1 , itemData);
                }
            });
            holder.requestView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCallback.onActionResult(1 , itemData);
                }
            });
        }else if(optType == 4){
            //已被购买
            holder.checkView.setVisibility(View.GONE);
            holder.requestView.setVisibility(View.GONE);
            holder.wdbView.setVisibility(View.GONE);
            holder.ybgmView.setVisibility(View.VISIBLE);
            if(null != holder.ljhqView){
                holder.ljhqView.setVisibility(View.GONE);
            }
        }else if(optType == 5){
            //显示空白
            holder.checkView.setVisibility(View.GONE);
            holder.requestView.setVisibility(View.GONE);
            holder.wdbView.setVisibility(View.GONE);
            holder.ybgmView.setVisibility(View.GONE);
            if(null != holder.ljhqView){
                holder.ljhqView.setVisibility(View.GONE);
            }
        }else if(optType == 6){
            //立即领取
            holder.checkView.setVisibility(View.GONE);
            holder.requestView.setVisibility(View.GONE);
            holder.wdbView.setVisibility(View.GONE);
            holder.ybgmView.setVisibility(View.GONE);
            // Type 6 is the only branch that attaches a listener to ljhqView, and it does so only
            // when the layout provided that view. Without it, no claim button appears.
            if(null != holder.ljhqView){
                holder.ljhqView.setVisibility(View.VISIBLE);
                holder.ljhqView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nowGetCallback.onActionResult(1 , itemData);
                    }
                });
            }
        }
    }

    /**
     * Holds the widgets that bindGearItem reads, which every row layout provides. Subclass
     * constructors fill these fields. The classes are non-static inner classes so their
     * constructors can use the adapter's context for lookups.
     */
    private class BaseHolder{
        public TextView priceView;
        public TextView yuanView;
        public TextView checkView;
        public TextView requestView;
        public TextView wdbView;
        public TextView ybgmView;
        public TextView ljhqView;
    }


    /**
     * Looks up the type 1 layout's widgets once, when the view is inflated. Every lookup name
     * starts with that layout's resource name, so a renamed layout id must be changed here too.
     */
    private class FafangStatusHolder extends BaseHolder{
        private LinearLayout fafangStatusLayout;

        public TextView numDffView;
        public TextView numFfzView;
        public TextView numFfcgView;
        public TextView numFfsbView;

        /**
         * getWidgetView returns a plain View, so each cast assumes the named widget really is a
         * TextView or LinearLayout in the layout.
         */
        public FafangStatusHolder(View viewRoot){
            priceView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_price");
            yuanView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_yuan");
            checkView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_check");
            requestView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_request");
            wdbView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_wdb");
            ybgmView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_ybgm");
            numDffView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_num_dff");
            numFfzView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_num_ffz");
            numFfcgView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_num_ffcg");
            numFfsbView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_num_ffsb");
            fafangStatusLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_fafang_status");
            ljhqView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_ljhq");
        }
    }

    /**
     * Only the widgets bindGearItem needs are looked up, since type 0 binds nothing else.
     */
    private class JustLineHolder extends BaseHolder{
        public JustLineHolder(View viewRoot){
            priceView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_price");
            yuanView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_yuan");
            checkView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_check");
            requestView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_request");
            wdbView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_wdb");
            ybgmView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_ybgm");
            ljhqView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_ljhq");
        }
    }

    /**
     * Adds the verify-status text that createQfgmView fills with success and fail counts.
     */
    private class QfgmHolder extends BaseHolder{
        public TextView verifyStatusView;

        public QfgmHolder(View viewRoot){
            priceView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot, "galroren_item_act_detail_qfgm_price");
            yuanView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_qfgm_yuan");
            checkView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_qfgm_check");
            requestView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_qfgm_request");
            wdbView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_qfgm_wdb");
            ybgmView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_qfgm_ybgm");
            verifyStatusView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_qfgm_verify_status");
            ljhqView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_qfgm_ljhq");
        }
    }


    /**
     * Adds the second currency label, the cumulative amount, the tip text and two alternative
     * blocks. Active type 30 chooses between these two blocks.
     */
    private class JustLineCumulateHolder extends BaseHolder{
        public TextView priceYuanView;
        public TextView priceLeichongView;
        private LinearLayout leichongLayout;
        private LinearLayout repurchaseLayout;
        private TextView repurchaseTipsView;
        private TextView priceTipsView;

        /**
         * Every name here shares the cumulative layout's resource prefix. The second currency
         * label and yuanView are different widgets, distinguished by their "price_yuan" and "yuan"
         * suffixes.
         */
        public JustLineCumulateHolder(View viewRoot){
            priceView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot, "galroren_item_act_detail_just_line_cumulate_price");
            priceYuanView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_cumulate_price_yuan");
            yuanView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_cumulate_yuan");
            checkView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_cumulate_check");
            requestView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_cumulate_request");
            wdbView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_cumulate_wdb");
            ybgmView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_cumulate_ybgm");
            priceLeichongView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_cumulate_price_leichong");
            ljhqView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_cumulate_ljhq");
            leichongLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_cumulate_leichong_layout");
            repurchaseLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_cumulate_repurchase_layout");
            repurchaseTipsView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_cumulate_repurchase_tips");
            priceTipsView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_just_line_cumulate_price_tips");
        }
    }

    /**
     * Holds the union of the type 1 status widgets and the type 3 cumulative widgets, matching
     * what createCumulateStatusView binds.
     */
    private class CumulateStatusHolder extends BaseHolder{
        private LinearLayout fafangStatusLayout;

        public TextView priceYuanView;
        public TextView priceLeichongView;
        public TextView numDffView;
        public TextView numFfzView;
        public TextView numFfcgView;
        public TextView numFfsbView;
        private LinearLayout leichongLayout;
        private LinearLayout repurchaseLayout;
        private TextView repurchaseTipsView;
        private TextView priceTipsView;

        /**
         * The status-area layout is looked up first here, but order does not matter. Each lookup
         * is independent and reads only viewRoot.
         */
        public CumulateStatusHolder(View viewRoot){
            fafangStatusLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_fafang_status");
            priceView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot, "galroren_item_act_detail_and_fafang_status_cumulate_price");
            priceYuanView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_price_yuan");
            yuanView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_yuan");
            checkView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_check");
            requestView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_request");
            wdbView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_wdb");
            ybgmView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_ybgm");
            numDffView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_num_dff");
            numFfzView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_num_ffz");
            numFfcgView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_num_ffcg");
            numFfsbView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_num_ffsb");
            priceLeichongView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_price_leichong");
            ljhqView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_ljhq");
            leichongLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_leichong_layout");
            repurchaseLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_repurchase_layout");
            repurchaseTipsView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_repurchase_tips");
            priceTipsView = (TextView) ReflectResource.getInstance(context).getWidgetView(viewRoot,"galroren_item_act_detail_and_fafang_status_cumulate_price_tips");
        }
    }

    /**
     * Replaces the list reference without copying and then notifies the framework, which calls
     * getCount and getView again. The caller must not change the list afterwards without another
     * notify, since the adapter reads it directly.
     */
    public void updateData(ArrayList<RebateGearItemBean> gearItems){
        items = gearItems;
        notifyDataSetChanged();
    }
}
