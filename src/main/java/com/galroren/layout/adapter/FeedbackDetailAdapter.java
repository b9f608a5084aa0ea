/*
 * Renders a feedback conversation as a list, one AnswerInfo per row, shown as a single colored
 * line "name：answer". Colors and the two fallback labels are resolved once in the constructor, so
 * getView only picks among cached values. bindAnswer decides the display name and its color.
 * setAnswers swaps the whole list and redraws.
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

/**
 * 反馈详情界面列表
 */
public class FeedbackDetailAdapter extends BaseAdapter {

	private List<AnswerInfo> answers;
	private Context context;
	
	private int grayColor;//灰色
	private int greenColor;
	/**
	 * Blue marks the user's own replies and green marks replies from anyone else; the choice is
	 * made in bindAnswer.
	 */
	private int blueColor;
	
	private String myLabel;//刷新反馈详情列表时解析数据用的文本【我】
	private String serviceLabel;//刷新反馈详情列表时解析数据用的文本【客服】
	
	public FeedbackDetailAdapter(Context context, List<AnswerInfo> answers) {
		this.context = context;
		this.answers = answers;
		grayColor = ReflectResource.getInstance(this.context).getColor("galroren_gray_666666");
		greenColor = ReflectResource.getInstance(this.context).getColor("galroren_green_12BF7D");
		blueColor = ReflectResource.getInstance(this.context).getColor("galroren_blue_1A79FF");
		myLabel = KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_account_feedback_my");
		serviceLabel = KvStore.getInstance().getStringOrResource(this.context, "galroren_layout_account_feedback_service");
	}
	
	public void setAnswers(List<AnswerInfo> answers) {
		this.answers = answers;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FeedbackDetailHolder holder;
		if (null == convertView) {
			holder = new FeedbackDetailHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView( "galroren_item_feedback_detail_list");
			holder.answerView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "galroren_feedback_detail_item_tv_answer");
			convertView.setTag(holder);
		} else {
			holder = (FeedbackDetailHolder) convertView.getTag();
		}
		
		AnswerInfo answer = answers.get(position);
		bindAnswer(holder.answerView, answer);
		return convertView;
	}
	
	/**
	 * The admin username must be non-null because it is trimmed directly. When it is blank, the
	 * author is inferred from the admin id: "0" means the user's own message, and any other id
	 * means the service side.
	 */
	private void bindAnswer(TextView tvAnswers, AnswerInfo answer) {
		String userName = answer.getFeedback_answer_admin_username().trim();
		if (TextUtils.isEmpty(userName)) {
			if ("0".equals(answer.getFeedback_answer_admin_id())) {
				userName = myLabel;//我
			} else {
				userName = serviceLabel;//客服
			}
		}
		
		String string = userName + "：" + answer.getFeedback_answer();
		// The name span runs one char past the name to cover the full-width colon. For example,
		// name "Tom" gives "Tom：hi" and userNameLen 4, so [0,4) gets the name color and [4,6) gets
		// gray. If the chosen label is itself empty, only the colon is colored.
		int userNameLen = TextUtils.isEmpty(userName) ? 1 : userName.length() + 1;
		
		SpannableString styledText = new SpannableString(string);
		int color = grayColor;
		// This uses the same id test as above: admin id "0" gives blue and any other id gives
		// green, even when a username was present.
		int userNameColor = "0".equals(answer.getFeedback_answer_admin_id()) ? blueColor : greenColor;
		styledText.setSpan(new ForegroundColorSpan(userNameColor), 0, userNameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new ForegroundColorSpan(color), userNameLen, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvAnswers.setText(styledText);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any answers arrive.
		return null != answers ? answers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class FeedbackDetailHolder {
		TextView answerView;
	}

}
