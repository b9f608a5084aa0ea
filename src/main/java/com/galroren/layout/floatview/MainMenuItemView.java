/*
 * One entry of the floating menu: it inflates a layout into itself and shows a title, a red dot
 * and a pair of selected and unselected icons for a FloatItemInfo, then reports clicks to an
 * optional listener. All content is set in the constructor from the data passed in. After that,
 * only the two style methods change which icon shows and the title colour, which lets a container
 * mark one entry as selected.
 */
package com.galroren.layout.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.bean.FloatItemInfo;
import com.galroren.layout.bean.ScreenType;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.util.KvStore;

public class MainMenuItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Root of the inflated layout; clicks are taken from it, not from this LinearLayout.
     */
    View contentView;

    public interface MainMenuItemClickListener {
        void onItemClick(FloatItemInfo floatItemInfo);
    }

    private Context mContext;
    private FloatItemInfo mData;
    private ImageView mGifIconTrue;
    private ImageView mGifIconFalse;
    private TextView mTvTitle;
    private ImageView mIvRedView;
    /**
     * Optional; clicks are ignored while it is null.
     */
    MainMenuItemClickListener mainMenuItemClickListener;

    public MainMenuItemView(Context context, FloatItemInfo data) {
        super(context);
        this.mContext = context;
        this.mData = data;
        initView();
        initListener();
    }


    /**
     * This constructor also takes the data object, since the view is built from it immediately.
     */
    public MainMenuItemView(Context context, AttributeSet attrs, FloatItemInfo data) {
        super(context, attrs);
        this.mContext = context;
        this.mData = data;
        initView();
        initListener();
    }


    private void initView() {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_adapter_main_menuitem", this);
        mGifIconFalse = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_adapter_item_icon");
        mGifIconTrue = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_adapter_item_icon_select");
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_adapter_item_name");
        mIvRedView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_adapter_item_redpoint");

        // Each item takes weight 1 along the menu's axis: in landscape the items share a column's
        // height, otherwise a row's width, so five items in a 500 px column get 100 px each.
        if(HXContants.SCREEN_TYPE == ScreenType.SCREEN_LAND)
            setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0,1));
        else
            setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1));

        // With null data only the layout and its size are set; the title, dot and icons keep their
        // layout defaults.
        if (mData != null) {
            // Known module codes get a localized title from KvStore and any other code shows the
            // server's module name; the String switch throws NullPointerException if the module
            // type is null.
            switch (mData.getModuleType()) {
                case "2":
                    //账号模块
                    mTvTitle.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_home_account_lable"));
                    break;
                case "3":
                    //礼包模块
                    mTvTitle.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_home_gift_lable"));
                    break;
                case "4":
                    //消息模块
                    mTvTitle.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_home_msg_lable"));
                    break;
                case "5":
                    //福利模块
                    mTvTitle.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_home_welfare_lable"));
                    break;
                case "7":
                    //客服模块
                    mTvTitle.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_welfare_service"));
                    break;
                case "9":
                    //代充模块
                    mTvTitle.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_home_substitute_lable"));
                    break;
                default:
                    mTvTitle.setText(mData.getModuleName());
                    break;
            }


            // Only dot tag "1" turns the dot on; initView never hides it, so otherwise its state
            // comes from the layout.
            if("1".equals(mData.getDotTag()))
                mIvRedView.setVisibility(View.VISIBLE);

            // The selected icon uses the animated loader for http URLs ending in gif and the
            // static loader otherwise.
            if (mData.getIconUrl() != null && mData.getIconUrl().startsWith("http") && mData.getIconUrl().endsWith("gif")) {
                GlideUtils.showGifImageView(mContext, mData.getIconUrl(),mGifIconTrue);
            } else {
                GlideUtils.showImageView(mContext, mData.getIconUrl(),mGifIconTrue);
            }

            // The unselected icon goes through the static loader in both branches.
            if (mData.getIconUrlFalse() != null && mData.getIconUrlFalse().startsWith("http") && mData.getIconUrlFalse().endsWith("gif")) {
                GlideUtils.showImageView(mContext, mData.getIconUrlFalse(),mGifIconFalse);
            } else {
                GlideUtils.showImageView(mContext, mData.getIconUrlFalse(),mGifIconFalse);
            }
        }
    }


    private void initListener() {
        contentView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only clicks on the inflated root are passed on, and the listener receives the same
        // object that was given to the constructor.
        if (id == contentView.getId()) {
            if(mainMenuItemClickListener!=null)
                mainMenuItemClickListener.onItemClick(mData);
        }
    }


    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

    public ImageView getGifIcon() {
        return  mGifIconTrue;
    }

    public ImageView getmGifIconFalse() {
        return  mGifIconFalse;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    public ImageView getIvRedView() {
        return mIvRedView;
    }

    /**
     * 恢复菜项默认状态
     */
    public void reSetItemMenuStyle() {
        // Default look: grey text (0xFF666666) with the unselected icon shown; GONE hides the
        // selected icon and frees its space.
        mTvTitle.setTextColor(0XFF666666);
        mTvTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        mGifIconTrue.setVisibility(View.GONE);
        mGifIconFalse.setVisibility(View.VISIBLE);
    }

    /**
     * 选中状态
     */
    public void reSetItemMenuStyleToTrue() {
        // Selected look: yellow #FFCD18 text with the selected icon shown, the reverse of
        // reSetItemMenuStyle.
        mTvTitle.setTextColor(Color.parseColor("#FFCD18"));
        mTvTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        mGifIconTrue.setVisibility(View.VISIBLE);
        mGifIconFalse.setVisibility(View.GONE);
    }
}
