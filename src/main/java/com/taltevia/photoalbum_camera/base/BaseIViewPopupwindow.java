/*
 * Gives album popups a shared setup path. The constructor keeps the context, and
 * setContentView(String) builds and configures the content view before handing control to the
 * subclass's three init hooks. Those hooks can therefore rely on mContentView being set, and
 * initView is where subclasses find their widgets in it.
 */
package com.taltevia.photoalbum_camera.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.raldanor.resloader.ReflectResource;

/**
 * Base of the album's popups. setContentView(layoutName) inflates the layout (found by name
 * through ReflectResource), makes it the popup's content, full width and as high as it needs,
 * focusable and closed by a touch outside, then runs initView, initViewData and initListener in
 * that order; a subclass calls it once its own fields are set.
 */
public abstract class BaseIViewPopupwindow extends PopupWindow {

    protected Context mContext;

    protected View mContentView;

    public BaseIViewPopupwindow(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Overloads PopupWindow.setContentView(View). Calling it again inflates a fresh view and
     * reruns all three hooks on that view.
     */
    public void setContentView(String layoutName) {
        mContentView = ReflectResource.getInstance(mContext).getLayoutView(layoutName);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
        initViewData();
        initListener();
    }

    public abstract void initView();

    public abstract void initViewData();

    public abstract void initListener();
}
