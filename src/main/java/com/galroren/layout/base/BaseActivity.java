/*
 * Base for activities: on creation each registers with ActivityStack, clears all
 * FloatWindowManager views, drops the title bar, goes full screen when HXContants.FULL_SCREEN is
 * set and pins its orientation. On destruction it unregisters under the name it got at creation.
 * attachBaseContext also hands each base context to MultiLanguageUtils.
 */
package com.galroren.layout.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.galroren.layout.activity.OfflineRewardH5Web$PortProxyActivity;
import com.galroren.layout.bean.ScreenType;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.util.MultiLanguageUtils;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Name returned by ActivityStack.addActivity; onDestroy hands it back to removeActivity.
     */
    public String activityCurrentName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityCurrentName = ActivityStack.getInstance().addActivity(getClass().getName(), this);
        FloatWindowManager.getInstance().releaseAllViews();
        // Window features must be requested before content is added, so this runs here, ahead of a
        // subclass's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (HXContants.FULL_SCREEN) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        try {
            // Landscape is chosen only when the build is landscape and this is not
            // OfflineRewardH5Web$PortProxyActivity; every other case gets portrait. The
            // orientation is requested only if the current one differs.
            if (HXContants.SCREEN_TYPE == ScreenType.SCREEN_LAND && isMustLandActivity()) {
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private boolean isMustLandActivity() {
        if (this instanceof OfflineRewardH5Web$PortProxyActivity) {
            return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(activityCurrentName);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        MultiLanguageUtils.attachBaseContext(newBase);
    }
}
