/*
 * Holds the SDK's process-wide state in a lazily created singleton: the activity passed to init,
 * the current foreground activity, a main-thread Handler and the SDKConfigData. init must run
 * first. It loads modules through ComponentFactory, initializes each facade manager, reads the
 * config, lets the caller's params override chosen keys, and copies Pid, PKey and the package name
 * into YLOSConstants. The config getters read that same config, load it on demand with a null
 * context if init has not set it, and fall back to a fixed default when a key is absent. Channel
 * fields come from PUDApi once an application context exists.
 */
package com.galroren.gamesdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raldanor.PUDApi;
import com.galroren.gamesdk.facade.AppLifeManager;
import com.galroren.gamesdk.facade.AuthManager;
import com.galroren.gamesdk.facade.GetInfoManager;
import com.galroren.gamesdk.facade.LoginManager2;
import com.galroren.gamesdk.facade.OtherManager;
import com.galroren.gamesdk.facade.PayManager;
import com.galroren.gamesdk.constants.YLOSConstants;
import com.galroren.gamesdk.model.SDKConfigData;
import com.galroren.gamesdk.update.AesCipher;

import java.util.HashMap;
import java.util.Map;

public class SdkCore {

    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static SdkCore instance;
    private Context context;

    private Activity initActivity;
    /**
     * Set from outside through setForegroundActivity; reads treat it as null once the activity is
     * finishing.
     */
    private Activity foregroundActivity;
    /**
     * Bound to the main Looper when the singleton is built, so postToUi runs work on the UI thread
     * whichever thread calls it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    private SDKConfigData config;

    // Channel info, loaded lazily from PUDApi
    private String introduction;
    private String sourceId;
    private String otherInfo;

    private SdkCore() {}

    public static SdkCore getInstance() {
        if (instance == null) {
            instance = new SdkCore();
        }
        return instance;
    }

    /**
     * Order matters here. Modules load before the managers init, and applyConfig runs both before
     * and after mergeConfig, so YLOSConstants first take the stored Pid and PKey and then any
     * values overridden in params. An exception at any step skips the remaining steps and leaves
     * only a stack trace.
     */
    public void init(Activity activity, HashMap<String, String> params) {
        initActivity = activity;
        // The channel getters check this application context; until init reaches this line they
        // all return "0".
        context = activity.getApplicationContext();
        try {
            ComponentFactory.getInstance().ensureModulesLoaded(activity);
            AuthManager.getInstance().init();
            LoginManager2.getInstance().init();
            PayManager.getInstance().init();
            GetInfoManager.getInstance().init();
            AppLifeManager.getInstance().init();
            OtherManager.getInstance().init();
            config = ComponentFactory.getInstance().getSDKConfigData(activity);
            applyConfig(activity,config);
            mergeConfig(params);
            applyConfig(activity,config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAppVersion() {
        // Loads the config with a null context if init never set it; a missing config or key gives
        // an empty string. The other string getters below follow the same pattern.
        if (config == null) config = ComponentFactory.getInstance().getSDKConfigData(null);
        if (config != null && config.contains("AppVersion")) return config.getString("AppVersion");
        return "";
    }

    public String getDeepChannel() {
        if (config == null) config = ComponentFactory.getInstance().getSDKConfigData(null);
        if (config != null && config.contains("DeepChannel")) return config.getString("DeepChannel");
        return "";
    }

    /**
     * Defaults to true when the config or key is missing. Any present value other than a
     * case-insensitive "true" gives false, e.g. "yes" gives false.
     */
    public boolean isFullScreen() {
        try {
            if (config == null) config = ComponentFactory.getInstance().getSDKConfigData(null);
            if (config != null && config.contains("FullScreen")) return Boolean.parseBoolean(config.getString("FullScreen"));
        } catch (Exception ignored) {}
        return true;
    }

    public String getGameId() {
        if (config == null) config = ComponentFactory.getInstance().getSDKConfigData(null);
        if (config != null && config.contains("GameId")) return config.getString("GameId");
        return "";
    }

    public String getGameName() {
        if (config == null) config = ComponentFactory.getInstance().getSDKConfigData(null);
        if (config != null && config.contains("GameName")) return config.getString("GameName");
        return "";
    }

    /**
     * Returns null both when nothing was set and when the stored activity is finishing, so callers
     * must check for null.
     */
    public Activity getForegroundActivity() {
        if (foregroundActivity == null || foregroundActivity.isFinishing()) return null;
        return foregroundActivity;
    }

    public String getChannelKey() {
        if (config == null) config = ComponentFactory.getInstance().getSDKConfigData(null);
        if (config != null && config.contains("ChannelKey")) return config.getString("ChannelKey");
        return "";
    }

    /**
     * The stored PKey is passed through AesCipher.decryptBase64 on every call. A decryption
     * exception yields an empty string rather than the raw stored value.
     */
    public String getPKey() {
        if (config == null) config = ComponentFactory.getInstance().getSDKConfigData(null);
        if (config != null && config.contains("PKey")) {
            try {
                return AesCipher.decryptBase64(config.getString("PKey"));
            } catch (Exception e) { e.printStackTrace(); return ""; }
        }
        return "";
    }

    public String getParam() {
        if (config == null) config = ComponentFactory.getInstance().getSDKConfigData(null);
        if (config != null && config.contains("Param")) return config.getString("Param");
        return "";
    }

    public String getPid() {
        if (config == null) config = ComponentFactory.getInstance().getSDKConfigData(null);
        if (config != null && config.contains("Pid")) return config.getString("Pid");
        return "";
    }

    /**
     * Defaults to 1 when the key is absent or its value is not an integer, e.g. "2" gives 2 and
     * "land" gives 1.
     */
    public int getScreenType() {
        try {
            if (config == null) config = ComponentFactory.getInstance().getSDKConfigData(null);
            if (config != null && config.contains("ScreenType")) return Integer.parseInt(config.getString("ScreenType"));
        } catch (Exception ignored) {}
        return 1;
    }

    /**
     * Returns "0" before init sets a context. When the cached introduction is empty, it fetches
     * channel info from PUDApi and refreshes all three channel fields together. An empty result is
     * reported as "0" and stays uncached, so the next call fetches again.
     */
    public String getChannelIntroduction() {
        if (context == null) return "0";
        if (TextUtils.isEmpty(introduction)) {
            Map<String, String> info = PUDApi.getChannelInfo(context);
            introduction = info.get("ylsdk_introduction");
            sourceId = info.get("ylsdk_sourceid");
            otherInfo = info.get("ylsdk_other");
        }
        return TextUtils.isEmpty(introduction) ? "0" : introduction;
    }

    /**
     * Uses the same lazy fetch as getChannelIntroduction, triggered when otherInfo is empty. The
     * fetch also overwrites introduction and sourceId.
     */
    public String getOtherInfo() {
        if (context == null) return "0";
        if (TextUtils.isEmpty(otherInfo)) {
            Map<String, String> info = PUDApi.getChannelInfo(context);
            introduction = info.get("ylsdk_introduction");
            sourceId = info.get("ylsdk_sourceid");
            otherInfo = info.get("ylsdk_other");
        }
        return TextUtils.isEmpty(otherInfo) ? "0" : otherInfo;
    }

    /**
     * Uses the same lazy fetch, triggered when sourceId is empty; returns "0" when there is no
     * context or no value.
     */
    public String getSourceId() {
        if (context == null) return "0";
        if (TextUtils.isEmpty(sourceId)) {
            Map<String, String> info = PUDApi.getChannelInfo(context);
            introduction = info.get("ylsdk_introduction");
            sourceId = info.get("ylsdk_sourceid");
            otherInfo = info.get("ylsdk_other");
        }
        return TextUtils.isEmpty(sourceId) ? "0" : sourceId;
    }

    /**
     * Writes the package name into YLOSConstants, or the text "null" without a context, even when
     * cfg is null. Pid and the decrypted PKey are written only when a config exists, and PKey
     * becomes empty if decryption throws.
     */
    private void applyConfig(Context ctx, SDKConfigData cfg) {
        YLOSConstants.PACKAGE_NAME = ctx != null ? ctx.getPackageName() : "null";
        if (cfg == null) return;
        YLOSConstants.PID = cfg.getString("Pid");
        try { YLOSConstants.PKEY = AesCipher.decryptBase64(cfg.getString("PKey")); } catch (Exception e) { e.printStackTrace(); YLOSConstants.PKEY = ""; }
    }

    /**
     * Copies only the eleven listed keys from params into config, replacing stored values; other
     * keys are ignored. A null or empty map leaves config untouched. Example: params {GameId=42,
     * Foo=x} sets GameId to 42 and ignores Foo.
     */
    private void mergeConfig(HashMap<String, String> params) {
        if (params == null || params.size() == 0) return;
        if (params.containsKey("GameName")) { config.remove("GameName"); config.put("GameName", params.get("GameName")); }
        if (params.containsKey("GameId")) { config.remove("GameId"); config.put("GameId", params.get("GameId")); }
        if (params.containsKey("Param")) { config.remove("Param"); config.put("Param", params.get("Param")); }
        if (params.containsKey("FullScreen")) { config.remove("FullScreen"); config.put("FullScreen", params.get("FullScreen")); }
        if (params.containsKey("Switch")) { config.remove("Switch"); config.put("Switch", params.get("Switch")); }
        if (params.containsKey("ScreenType")) { config.remove("ScreenType"); config.put("ScreenType", params.get("ScreenType")); }
        if (params.containsKey("AppVersion")) { config.remove("AppVersion"); config.put("AppVersion", params.get("AppVersion")); }
        if (params.containsKey("Pid")) { config.remove("Pid"); config.put("Pid", params.get("Pid")); }
        if (params.containsKey("PKey")) { config.remove("PKey"); config.put("PKey", params.get("PKey")); }
        if (params.containsKey("DeepChannel")) { config.remove("DeepChannel"); config.put("DeepChannel", params.get("DeepChannel")); }
        if (params.containsKey("ChannelKey")) { config.remove("ChannelKey"); config.put("ChannelKey", params.get("ChannelKey")); }
    }

    /**
     * Posts to the main-thread handler. The runOnUiThread fallback on the init activity applies
     * only if mainHandler has been set to null; with neither available, the runnable is dropped.
     */
    public void postToUi(Runnable r) {
        if (mainHandler != null) mainHandler.post(r);
        else if (initActivity != null) initActivity.runOnUiThread(r);
    }

    /**
     * Parses like isFullScreen: true when the key is absent, otherwise true only for a
     * case-insensitive "true".
     */
    public boolean isSwitchOn() {
        try {
            if (config == null) config = ComponentFactory.getInstance().getSDKConfigData(null);
            if (config != null && config.contains("Switch")) return Boolean.parseBoolean(config.getString("Switch"));
        } catch (Exception ignored) {}
        return true;
    }

    public void setForegroundActivity(Activity a) {
        this.foregroundActivity = a;
    }

    public Activity getInitActivity() {
        return initActivity;
    }

    /**
     * Returns the live config object held by the singleton. It is null before init unless one of
     * the getters has loaded it.
     */
    public SDKConfigData getConfig() {
        return config;
    }
}
