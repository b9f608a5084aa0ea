/*
 * Shows feedback records. Each row holds the question text, up to four answers colored by who
 * wrote them, and a reply button that reports its row position to the OnClickListener given to the
 * constructor. The colors and the fallback author names are resolved once in the constructor and
 * reused for every bind. notifyDataSetChanged(List) swaps the data and then triggers the normal
 * BaseAdapter refresh.
 */
package com.galroren.layout.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.bean.AnswerInfo;
import com.galroren.layout.bean.RecordInfo;
import com.galroren.layout.util.KvStore;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<RecordInfo> mData;
    private int mContentColorInt, mServiceColorInt, mMyColorInt;
    private String mMyName;
    private String mServiceName;

    /**
     * May be null. The reply click handler checks for null before calling it.
     */
    private OnClickListener mOnClickListener;

    public RecordAdapter(Context context, List<RecordInfo> data, OnClickListener onClickListener) {
        mContext = context;
        mData = data;
        mOnClickListener = onClickListener;
        // The colors are resolved by resource name once here, so getView and showiAnswer read
        // plain ints instead of looking them up on every bind.
        mContentColorInt = ReflectResource.getInstance(context).getColor("galroren_gray_666666");
        mServiceColorInt = ReflectResource.getInstance(context).getColor("galroren_green_12BF7D");
        mMyColorInt = ReflectResource.getInstance(context).getColor("galroren_blue_1A79FF");

        // These names are used only when an answer's admin username is empty after trimming.
        // mMyName is used for admin id "0" and mServiceName for any other id.
        mMyName = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_account_feedback_my");
        mServiceName = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_account_feedback_service");
    }

    /**
     * Replaces the backing list and then redraws. A null list shows zero rows because getCount
     * checks for null.
     */
    public void notifyDataSetChanged(List<RecordInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("galroren_item_feedback_list");
            viewHolder.tvQuesition = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_feedbacklist_item_tv_quesition");
            viewHolder.tvReply = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_feedbacklist_item_tv_reply");
            viewHolder.layoutAnswer = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_feedbacklist_item_layout_answer");
            // The answer slots are fixed at four TextViews taken from the layout, so showiAnswer
            // never shows more than four answers per record.
            viewHolder.tvAnswers = new ArrayList<>();
            TextView tvAnswer1 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_feedbacklist_item_tv_answer_1");
            TextView tvAnswer2 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_feedbacklist_item_tv_answer_2");
            TextView tvAnswer3 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_feedbacklist_item_tv_answer_3");
            TextView tvAnswer4 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "galroren_feedbacklist_item_tv_answer_4");

            viewHolder.tvAnswers.add(tvAnswer1);
            viewHolder.tvAnswers.add(tvAnswer2);
            viewHolder.tvAnswers.add(tvAnswer3);
            viewHolder.tvAnswers.add(tvAnswer4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        RecordInfo recordInfo = mData.get(position);
        viewHolder.tvQuesition.setText(recordInfo.getFeedback_content());

        // A null or empty answer list hides the whole answer block with GONE, which also clears
        // any answers left on a recycled row.
        if (recordInfo.getFeedback_answers() != null && recordInfo.getFeedback_answers().size() > 0) {
            viewHolder.layoutAnswer.setVisibility(View.VISIBLE);
            showiAnswer(viewHolder.tvAnswers, recordInfo.getFeedback_answers());
        } else {
            viewHolder.layoutAnswer.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and captures the current position. A recycled row
        // therefore reports the record it now shows, not the one it was first built for.
        viewHolder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Walks the four slots. Slot i is shown and filled when answer i exists and is hidden
     * otherwise. For example, with two answers, slots 0 and 1 are filled and slots 2 and 3 are set
     * to GONE.
     */
    private void showiAnswer(ArrayList<TextView> tvAnswers, ArrayList<AnswerInfo> infos) {
        for (int i = 0; i < tvAnswers.size(); i++) {
            if (infos.size() > i) {

                tvAnswers.get(i).setVisibility(View.VISIBLE);

                // trim() needs a non-null username. A name that is blank after trimming is
                // replaced by a fallback name chosen by the admin id.
                String usname = infos.get(i).getFeedback_answer_admin_username().trim();
                if (TextUtils.isEmpty(usname)) {
                    if ("0".equals(infos.get(i).getFeedback_answer_admin_id())) {
                        usname = mMyName;
                    } else {
                        usname = mServiceName;
                    }
                }

                // The name and the content are joined by a full-width colon, which is one char
                // long.
                String answerStr = usname + "：" + infos.get(i).getFeedback_answer();

                // spanEnd1 covers the name plus the colon. For example, name "Ann" and answer "hi"
                // give "Ann：hi", so spanEnd1 is 4: indices 0–4 take the author color and 4–6 take
                // the content color. If the fallback name is also empty, only the colon at index 0
                // is colored.
                int spanEnd1 = TextUtils.isEmpty(usname) ? 1 : 1 + usname.length();

                SpannableString answerSpannableString = new SpannableString(answerStr);
                int contentColorInt = mContentColorInt;
                int usnameColorInt;
                // The author color depends only on the admin id: "0" uses the "my" color and
                // anything else uses the service color. This holds whether the name came from the
                // server or from a fallback.
                if ("0".equals(infos.get(i).getFeedback_answer_admin_id())) {
                    usnameColorInt = mMyColorInt;
                } else {
                    usnameColorInt = mServiceColorInt;
                }
                answerSpannableString.setSpan(new ForegroundColorSpan(usnameColorInt), 0, spanEnd1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                answerSpannableString.setSpan(new ForegroundColorSpan(contentColorInt), spanEnd1, answerStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAnswers.get(i).setText(answerSpannableString);
            } else {
                tvAnswers.get(i).setVisibility(View.GONE);
            }
        }
    }

    class FeedbackViewHolder {
        TextView tvQuestion;
        TextView tvReply;
        LinearLayout layoutAnswer;
        ArrayList<TextView> tvAnswers;
    }

    /**
     * The holder that getView actually stores in and reads from the row tag.
     */
    class ViewHolder {
        TextView tvQuesition;
        TextView tvReply;
        LinearLayout layoutAnswer;
        ArrayList<TextView> tvAnswers;
    }

    /**
     * Receives the clicked reply view and the position of the row it belongs to.
     */
    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
