/*
 * Detects the soft keyboard opening and closing by watching the decor view's visible window height
 * on every global layout pass. addListener registers the layout callback, and
 * possiblyResizeChildOfContent compares each new height with the last accepted one. A jump of more
 * than 200 pixels in either direction is reported to the callback given to
 * setOnSoftKeyBoardChangeListener.
 */
package com.galroren.layout.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.raldanor.log.Logger;

public class SoftKeyBoardListener {
    private View rootView;
    /**
     * Last accepted visible height, where 0 means no baseline yet; removceListener does not reset
     * it, so a listener added again compares against the old baseline.
     */
    int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
    }

    //注册监听
    public void addListener() {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        };
        // A new listener object is registered on each call; SoftKeyBoardUtil always calls
        // removceListener before this.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    //注销监听
    public void removceListener() {
        if (layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }

    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        Logger.i("visibleHeight：" + visibleHeight);
        // The first layout pass only records the baseline and reports nothing.
        if (rootViewVisibleHeight == 0) {//初始化时候是0
            rootViewVisibleHeight = visibleHeight;
            return;
        }
        //如果高度没有变就返回
        if (rootViewVisibleHeight == visibleHeight) {
            return;
        }
        //如果高度小于之前的200+,认为是键盘弹出状态
        if (rootViewVisibleHeight - visibleHeight > 200) {//软件键盘200
            if (onSoftKeyBoardChangeListener != null) {
                onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
            }
            rootViewVisibleHeight = visibleHeight;
            return;
        }
        //如果高度大于之前的200+,认为是键盘隐藏状态
        if (visibleHeight - rootViewVisibleHeight > 200) {
            if (onSoftKeyBoardChangeListener != null) {
                onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
            }
            rootViewVisibleHeight = visibleHeight;
            return;
        }

    }

    // 设置软键盘监听回调
    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener softKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = softKeyBoardChangeListener;
    }

    /**
     * 定义一个软键盘监听接口，用于作为函数的回调参数使用
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);//软件盘出现

        void keyBoardHide(int height);//软件盘隐藏
    }
}
