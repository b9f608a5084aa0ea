/*
 * Switches keyboard handling between a default mode, a web mode and a feedback mode, keeping a
 * stack of modes so that closing a page restores the previous mode. initSoftKeyBoard must run
 * first: it builds the stack with a base mode 0 entry and creates the SoftKeyboardResizer and the
 * SoftKeyBoardListener, whose callback shows a toast with the keyboard height. Each set method
 * reconfigures both helpers and pushes its mode. Each cancel method pops the top entry and applies
 * whatever mode is then on top.
 */
package com.galroren.layout.util;

import android.app.Activity;
import android.widget.Toast;

import com.galroren.layout.bean.InputSettingInfo;

import java.util.ArrayList;

public class SoftKeyBoardUtil {

    private SoftKeyBoardListener mSoftKeyBoardListener;
    private com.galroren.layout.util.SoftKeyboardResizer mAndroidBug5497Workaround;
    /**
     * Stack of InputSettingInfo entries with mode values 0 for default, 1 for web and 2 for
     * feedback; the last element is the active mode.
     */
    private ArrayList<InputSettingInfo> settingInfos;

    public void initSoftKeyBoard(final Activity activity) {
        settingInfos = new ArrayList<>();
        settingInfos.add(new InputSettingInfo(0));
        mAndroidBug5497Workaround = new SoftKeyboardResizer(activity);
        mSoftKeyBoardListener = new SoftKeyBoardListener(activity);

        mSoftKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //软件盘弹起后所占高度
                Toast.makeText(activity, "软键盘显示：" + height, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void keyBoardHide(int height) {
                //软件盘关闭后所占高度
                Toast.makeText(activity, "软键盘隐藏：" + height, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void restoreInputSetting() {
        // Before initSoftKeyBoard both helpers are null, and nothing is applied.
        if (mAndroidBug5497Workaround == null || mSoftKeyBoardListener == null) {
            return;
        }
        // If cancels have emptied the stack, the base mode 0 entry is put back so there is an
        // entry to read.
        if (settingInfos.size() <= 0) {
            settingInfos.add(new InputSettingInfo(0));
        }
        InputSettingInfo inputSettingInfo;
        // Both branches read the last entry, the top of the stack.
        if (settingInfos.size() == 1) {
            inputSettingInfo = settingInfos.get(0);
        } else {
            inputSettingInfo = settingInfos.get(settingInfos.size() - 1);
        }
        // Each branch first removes the listener and detaches the resizer, then adds back only
        // what the mode needs: mode 1 attaches the resizer again, mode 2 also adds the height
        // listener, and any other value leaves both off.
        if (inputSettingInfo.getCurrentInputSetting() == 1) { //网页
            mSoftKeyBoardListener.removceListener();
            mAndroidBug5497Workaround.detach();
            mAndroidBug5497Workaround.attach();
        } else if (inputSettingInfo.getCurrentInputSetting() == 2) {//反馈
            mSoftKeyBoardListener.removceListener();
            mAndroidBug5497Workaround.detach();
            mAndroidBug5497Workaround.attach();
            mSoftKeyBoardListener.addListener();
        } else {//当前是0，回到默认状态
            mSoftKeyBoardListener.removceListener();
            mAndroidBug5497Workaround.detach();
        }

    }

    // 设置为一般页面默认状态
    public void setNomalInputSetting() {
        // Applies mode 0 behaviour without pushing onto the stack, so a later cancel still pops
        // the entry that was there before.
        if (mAndroidBug5497Workaround != null && mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.removceListener();
            mAndroidBug5497Workaround.detach();
        }

    }

    //设置为反馈页面的状态
    public void setFeedbackInputSetting() {
        if (mAndroidBug5497Workaround != null && mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.removceListener();
            mAndroidBug5497Workaround.detach();
            mAndroidBug5497Workaround.attach();
            mSoftKeyBoardListener.addListener();
        }
        // The mode is pushed even when the helpers are null; settingInfos is null until
        // initSoftKeyBoard runs, so this throws NullPointerException before then.
        settingInfos.add(new InputSettingInfo(2));
    }

    //关闭反馈页面的状态
    public void cancelFeedbackInputSetting() {
        // Pops the top entry whatever its mode, so cancels must match sets in reverse order; one
        // cancel too many removes the base entry, which restoreInputSetting then puts back.
        settingInfos.remove(settingInfos.size() - 1);
        restoreInputSetting();
    }

    //设置web页面的状态
    public void setWebInputSetting() {
        if (mAndroidBug5497Workaround != null && mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.removceListener();
            mAndroidBug5497Workaround.detach();
            mAndroidBug5497Workaround.attach();
        }
        settingInfos.add(new InputSettingInfo(1));
    }

    //关闭web页面的状态
    public void cancelWebInputSetting() {
        settingInfos.remove(settingInfos.size() - 1);
        restoreInputSetting();
    }
}
