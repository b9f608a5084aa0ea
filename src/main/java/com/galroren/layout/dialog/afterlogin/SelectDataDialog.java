/*
 * Date picker sheet that seeds its wheels from a "year-month-day" string and reports the picked
 * time through SelectDataCallBack. initView builds a WheelMain over the inflated layout, gives it
 * the screen height and starts it at the given date or at 1999-9-9. show and dismiss are
 * overridden to slide the sheet in and out. show stretches the window to full width and enables
 * outside-touch cancel, while dismiss waits for the exit animation before really closing. Confirm
 * reports the wheel time and then closes through DialogManager; cancel only closes.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.callback.function.SelectDataCallBack;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.widget.selecttimeutils.ScreenInfo;
import com.galroren.layout.widget.selecttimeutils.WheelMain;

/**
 * 选择日期的dialog
 */
public class SelectDataDialog extends BaseNothingDialog {
    private View timepickerview;
    private WheelMain wheelMain;
    private Button btnConfirm;
    private Button btnCancel;
    private SelectDataCallBack mSelectDataCallBack;
    /**
     * Starting date text as passed in; null or empty means the default date.
     */
    private String day;

    /**
     * @param context             上下文
     * @param setDate             需要设置的时间（year-month-day）
     * @param iSelectDataCallBack 选择时间后的回调
     */
    public SelectDataDialog(Context context, String setDate, SelectDataCallBack iSelectDataCallBack) {
        super(context);
        this.day = setDate;
        this.mSelectDataCallBack = iSelectDataCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timepickerview = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_select_timepicker");
        setContentView(timepickerview,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
        initListener();
    }

    private void initView() {
        btnConfirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(timepickerview, "galroren_data_btn_confirm");
        btnCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(timepickerview, "galroren_data_btn_cancel");

        // WheelMain is handed the inflated picker view and the screen height before it is seeded
        // with a date below.
        wheelMain = new WheelMain(timepickerview, getContext());
        // ScreenInfo measures the activity found from the dialog's context; its height is stored
        // on the wheel.
        ScreenInfo screenInfo = new ScreenInfo(TelephoneUtil.scanForActivity(getContext()));
        wheelMain.screenheight = screenInfo.getHeight();

        btnConfirm.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_exit_ok_lable"));
        btnCancel.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_exit_cancel_lable"));
        btnConfirm.setBackgroundColor(Color.parseColor("#FFCD17"));
        btnCancel.setBackgroundColor(Color.parseColor("#A6A4A4"));

        if (!TextUtils.isEmpty(day)) {
            // The text is split on "-" and parts 0 to 2 are read, so "2000-03-15" gives (2000, 2,
            // 15) after the month shift; fewer than three parts or non-numeric text makes the
            // index or parseInt throw here.
            String[] s = day.split("-");
            int year = Integer.parseInt(s[0]);
            int month = Integer.parseInt(s[1]);
            int day = Integer.parseInt(s[2]);
            wheelMain.initDateTimePicker(year, month - 1, day);
        } else {
            // Default date when none is given; the same month-minus-one shift applies, so month 9
            // is passed as 8.
            int year = 1999;
            int month = 9;
            int day = 9;
            wheelMain.initDateTimePicker(year, month - 1, day);
        }
    }

    private void initListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectDataCallBack != null) {
                    // The callback, if any, runs before the dialog is closed, with the time as
                    // WheelMain reports it.
                    mSelectDataCallBack.onSelectDataResult(wheelMain.getTime());
                }
                DialogManager.getInstance().closeSelectDataDialog();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().closeSelectDataDialog();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The entry animation is set on the content view after super.show.
        timepickerview.setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "galroren_anim_photo_dialog_in"));
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // 这里获取默认显示器的高
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Edited attributes take effect only once passed to onWindowAttributesChanged; the sheet
        // spans the full width and wraps its height.
        onWindowAttributesChanged(wl);
        // A tap outside cancels the dialog, which goes through the overridden dismiss and so also
        // plays the exit animation.
        setCanceledOnTouchOutside(true);
    }

    // 播放退出动画，结束后再关闭 dialog
    @Override
    public void dismiss() {
        Animation animation = ReflectResource.getInstance(mContext).getAnim(mContext, "galroren_anim_photo_dialog_out");
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calling dismiss() here would re-enter this override and start the animation
                // again, so the helper reaches Dialog's own dismiss, which the listener's own
                // super cannot.
                superDismiss();
            }
        });
        timepickerview.startAnimation(animation);
    }

    private void superDismiss() {
        super.dismiss();
    }
}
