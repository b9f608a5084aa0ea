/*
 * Renders feedback conversation entries as one colored line each, "name：answer", in a single text
 * row. The constructor resolves the colors and the two fallback names once, and showAnswer reuses
 * them. The sender color is chosen by admin id: "0" marks the user's own message and any other id
 * the service side.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.AnswerInfo;
import com.galroren.layout.util.KvStore;

import java.util.List;

public class FeedbackDetailMsgAdapter extends BaseAdapter {
    private Context mContext;
    private List<AnswerInfo> mData;
    private int mContentColorInt;
    private int mServiceColorInt;
    private int mMyColorInt;
    private String mMyName;
    private String mServiceName;


    public FeedbackDetailMsgAdapter(Context context, List<AnswerInfo> data) {
        this.mContext = context;
        mData = data;
        // Resolved once here, so each bind skips the resource and KvStore lookups.
        mContentColorInt = ReflectResource.getInstance(context).getColor("galroren_gray_666666");
        mServiceColorInt = ReflectResource.getInstance(context).getColor("galroren_green_12BF7D");
        mMyColorInt = ReflectResource.getInstance(context).getColor("galroren_blue_1A79FF");
        mMyName = KvStore.getInstance().getStringOrResource(context, "galroren_layout_account_feedback_my");
        mServiceName = KvStore.getInstance().getStringOrResource(context, "galroren_layout_account_feedback_service");

    }


    public void notifyDataSetChanged(List<AnswerInfo> data) {
        this.mData = data;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView index it without that check.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_feedback_detail_list");
            viewHolder.tvAnswer = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_feedback_detail_item_tv_answer");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        showAnswer(viewHolder.tvAnswer, mData.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tvAnswer;

    }

    /**
     * Builds the styled text for one entry. A blank admin username falls back to the user's or the
     * service's name. The name and the full-width colon then get the sender color, and the rest
     * gets the content color.
     */
    private void showAnswer(TextView tvAnswers, AnswerInfo info) {

        // trim() is called without a null check, so the username must be non-null; a name of only
        // spaces becomes empty and takes a fallback.
        String usname = info.getFeedback_answer_admin_username().trim();

        if (TextUtils.isEmpty(usname)) {
            if ("0".equals(info.getFeedback_answer_admin_id())) {
                usname = mMyName;
            } else {
                usname = mServiceName;
            }
        }

        String answer = usname + "：" + info.getFeedback_answer();

        int userNameSize;
        if (!TextUtils.isEmpty(usname)) {
            // The extra 1 covers the colon. For example, the name "Amy" gives "Amy：hi", with the
            // sender color on 0–4 and the content color on 4–6.
            userNameSize = 1 + usname.length();
        } else {
            // Reached only when the fallback name is empty too, so the sender color covers just
            // the colon.
            userNameSize = 1;
        }

        SpannableString answerSpannableString = new SpannableString(answer);
        int contentColorInt = mContentColorInt;
        int usnameColorInt = "0".equals(info.getFeedback_answer_admin_id()) ? mMyColorInt :
                mServiceColorInt;

        answerSpannableString.setSpan(new ForegroundColorSpan(usnameColorInt), 0, userNameSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        answerSpannableString.setSpan(new ForegroundColorSpan(contentColorInt), userNameSize, answer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAnswers.setText(answerSpannableString);
    }

}
