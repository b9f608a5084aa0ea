/*
 * Shows a caller-supplied title and message with a close text. An empty title or message is filled
 * with the string stored under galroren_welfare_gift_hint through KvStore. The close text goes to
 * the caller's listener, and nothing else here dismisses the dialog, which the base class makes
 * non-cancelable.
 */
package com.galroren.layout.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.util.KvStore;

public class DesDialog extends BaseNothingDialog {

    private Context mContext;
    private String mTitle;
    private String msg;
    private View.OnClickListener mCloseClickListener;

    public DesDialog(Context context,String title, String msg, View.OnClickListener mCloseClickListener) {
        super(context);
        mContext = context;
        mTitle=title;
        this.msg=msg;
        this.mCloseClickListener=mCloseClickListener;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_des");
    }

    @Override
    public void initDialog() {

        TextView tvTitle=(TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView,"galroren_des_tv_title");
        TextView tvMsg=(TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView,"galroren_des_tv_msg");
        TextView  mTvClsoe=(TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView,"galroren_des_tv_close");

        // TextUtils.isEmpty treats null and "" alike, so both take the fallback text.
        if(TextUtils.isEmpty(mTitle)){
           tvTitle.setText   ( KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_gift_hint") );
        }else{
          tvTitle.setText(  mTitle );
        }

        if(TextUtils.isEmpty(msg)){
            tvMsg.setText  (  KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_gift_hint")  );

        }else{
            tvMsg.setText  (  msg);
        }
        mTvClsoe.setText(   KvStore.getInstance().getStringOrResource(mContext,"galroren_welfare_my")  );
        // Lets a message longer than the view's height scroll inside the TextView.
        tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A null listener leaves the close text without a click handler.
        mTvClsoe.setOnClickListener(   mCloseClickListener);
    }


}
