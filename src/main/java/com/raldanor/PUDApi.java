/*
 * Static entry point that sets up the SDK's subsystems and exposes environment checks to callers.
 * Each init method first checks its context, records the application context if none is stored
 * yet, then hands off to the logger, the activity-start hooks or the resource loader. The security
 * and emulator checks forward to singleton utilities. installApk launches the system installer for
 * a local APK. The three channel methods read key-value pairs from the package and fall back to
 * another loader when required keys are missing.
 */
package com.raldanor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.galroren.gamesdk.storage.ChannelUtils;
import com.kwai.monitor.payload.TurboHelper;
import com.raldanor.channel.PUDChannelReader;
import com.raldanor.channel.douyin.EncodeUtils;
import com.raldanor.emulator.EmulatorCheckCallback;
import com.raldanor.emulator.EmulatorCheckUtil;
import com.raldanor.hook.HookStartActivityUtil;
import com.raldanor.hook.HookStartActivityUtil28;
import com.raldanor.log.Logger;
import com.raldanor.permission.PUDOnRequestPermissionsResultCallback;
import com.raldanor.permission.Permissioner;
import com.raldanor.resloader.ResSetting;
import com.raldanor.security.SecurityCheckUtil;

import java.io.File;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;

public class PUDApi {

  /**
   * Application context shared across the SDK; each init method sets it only while it is still
   * null, so the first context passed in wins.
   */
  private static Context mAppContext;

  public static Context getAppContext() { return PUDApi.mAppContext; }

  public static void setAppContext(Context mAppContext) { PUDApi.mAppContext = mAppContext; }


  /**
   * logger 初始化
   *
   * @param context          上下文
   * @param isSDCardWrite    是否写入SD卡
   * @param isLogcatWrite    是否写入Logcat
   *
   */
  public static void initLog(Context context, boolean isSDCardWrite, boolean isLogcatWrite) {
    if (context == null) {
      throw new IllegalArgumentException("PUDApi.initLog -- Context can't be null !!!");
    }

    // The application context is stored rather than the passed one, so a static field does not
    // hold on to an Activity.
    if (PUDApi.getAppContext() == null) {
      PUDApi.setAppContext(context.getApplicationContext());
    }
    Logger.init(context, isSDCardWrite, isLogcatWrite);
  }

  /**
   * Hook 初始化
   *
   * @param context          上下文
   *
   */
  public static void initHook(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("PUDApi.initHook -- Context can't be null !!!");
    }

    if (PUDApi.getAppContext() == null) {
      PUDApi.setAppContext(context.getApplicationContext());
    }
    // Any exception from either hook path is printed and swallowed, so the app keeps running
    // without the hooks instead of crashing.
    try {
      // API 28 and later take the instrumentation hook on the activity thread; older versions hook
      // both the start path and the launch path.
      if (Build.VERSION.SDK_INT >= 28) {
        HookStartActivityUtil28 hook = new HookStartActivityUtil28();
        hook.hookActivityThreadInstrumentation(context);
      } else {
        HookStartActivityUtil hook = new HookStartActivityUtil(context);
        /*根据版本号区分使用具体方法，解决hook兼容问题*/
        hook.hookStartActivity();
        hook.hookLaunchActivity();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 加载器 初始化
   *
   * @param context                  上下文
   * @param resPath                  加密资源存放目录
   * @param resPackageName           加密资源包名
   * @param resMd5                   加密资源MD5
   * @param debug                    是否打印Log
   * @param libPath                  加密so库路径
   * @param assetsPath                  加密assets文件夹路径
   *
   */
  public static void initResLoader(Context context, String resPath, String resPackageName,
                                   String resMd5, boolean debug, String libPath,String assetsPath) {
    if (context == null) {
      throw new IllegalArgumentException("PUDApi.initLog -- Context can't be null !!!");
    }

    if (PUDApi.getAppContext() == null) {
      PUDApi.setAppContext(context.getApplicationContext());
    }
    // Settings are passed straight through; isInitResLoader later treats a non-empty resPath as
    // the sign that this ran.
    ResSetting.getInstance().init(resPath, resPackageName, resMd5, debug, libPath,assetsPath);
  }

  /**
   * 加载器 是否已经初始化
   *
   * @return 是否已经初始化
   *
   */
  public static boolean isInitResLoader() {
    // True only when a resource path is set, so calling initResLoader with a null or empty resPath
    // still reads as not initialised.
    return !TextUtils.isEmpty(ResSetting.getInstance().getResPath());
  }

  /**
   * 权限验证
   *
   */
  public static Permissioner initPermission(String[] permissions,
                                            Activity permissionActivity,
                                            int requestCode,
                                            PUDOnRequestPermissionsResultCallback callback) {
    // Checks run in this order: callback, non-empty permissions, a live Activity that implements
    // the result callback, then the request code. The first check that fails throws
    // IllegalArgumentException and no Permissioner is built.
    if (callback == null) {
      throw new IllegalArgumentException("PUDApi.initPermission -- permissions can't be null !!!");
    }

    if (permissions == null || permissions.length == 0) {
      throw new IllegalArgumentException("PUDApi.initPermission -- The length of the permissions cannot be 0 !!!");
    }

    if (permissionActivity == null) {
      throw new IllegalArgumentException("PUDApi.initPermission -- permissionActivity can't be null !!!");
    }

    if (permissionActivity.isFinishing()) {
      throw new IllegalArgumentException("PUDApi.initPermission -- permissionActivity can't be finishing !!!");
    }

    if (permissionActivity.isDestroyed()) {
      throw new IllegalArgumentException("PUDApi.initPermission -- permissionActivity can't be destroyed !!!");
    }

    // The Activity must implement the result callback so that the system's permission results have
    // somewhere to arrive.
    if (!(permissionActivity instanceof ActivityCompat.OnRequestPermissionsResultCallback)) {
      throw new IllegalArgumentException("PUDApi.initPermission -- permissionActivity must be a \"ActivityCompat.OnRequestPermissionsResultCallback\" !!!");
    }

    // Any code up to 10 is rejected, including zero and negatives; for example 10 throws while 11
    // passes.
    if (requestCode <= 10) {
      throw new IllegalArgumentException("PUDApi.initPermission -- requestCode must not be less than or equal to 10 !!!");
    }

    return new Permissioner(permissions, permissionActivity, requestCode, callback);

  }

  /**
   * checkSignature 检查签名
   *
   * @param context 上下文
   * @return 本地签名串
   *
   */
  public static String checkSignature(Context context) {
    return SecurityCheckUtil.getSingleInstance().getSignature(context);
  }

  /**
   * 检查当前App是Debug版本
   *
   * @param context 上下文
   * @return 是否是DEBUG版本
   * <p>默认检测：是否Debug模式 或 运行时是否被连接 则返回TRUE
   *
   */
  public static boolean checkIsDebug(Context context) {
    // True when either check reports true; the debugger check is skipped once the debug-version
    // check already returned true.
    return SecurityCheckUtil.getSingleInstance().checkIsDebugVersion(context) ||
        SecurityCheckUtil.getSingleInstance().checkIsDebuggerConnected();
  }

  /**
   * 检查指定端口是否被占用
   *
   * @param host 指定端口的IP
   * @param port   指定端口
   * @return 是否被占用
   */
  public static boolean checkIsPortUsing(String host, int port) {
    try {
      return SecurityCheckUtil.getSingleInstance().isPortUsing(host, port);
    } catch (UnknownHostException e) {
      e.printStackTrace();
      // A host that cannot be resolved counts as in use, so callers get true instead of an
      // exception.
      return true;
    }
  }

  /**
   * 检查是否Root
   *
   * @return 是否被Root
   */
  public static boolean checkIsRoot() {
    return SecurityCheckUtil.getSingleInstance().isRoot();
  }

  /**
   * 检查当前运行环境是否存在Xposed
   *
   * @return 是否被Xposed
   */
  public static boolean checkIsXposedExist() {
    return SecurityCheckUtil.getSingleInstance().isXposedExistByThrow();
  }

  /**
   * 检查当前运行环境是否存在Xposed 并尝试关闭之
   *
   * @return 若未关闭成功或检测到Xposed被加载 返回 true
   */
  public static boolean checkXposedExistAndDisableIt() {
    return SecurityCheckUtil.getSingleInstance().tryShutdownXposed();
  }

  /**
   * 检测当前进程是否加载了指定 so
   *
   * @param soName 要检测的SO名称
   * @return 是否被植入
   */
  public static boolean checkHasLoadSO(String soName) {
    return SecurityCheckUtil.getSingleInstance().hasReadProcMaps(soName);
  }

  /**
   * Linux层面检测当前进程是否被Trace Java
   *
   * @return 是否正在被Trace
   */
  public static boolean checkIsBeingTracedByJava(){
    return SecurityCheckUtil.getSingleInstance().readProcStatus();
  }

  /**
   * 是否模拟器环境
   *
   * @param context  context
   * @return 是否模拟器
   *
   */
  public static boolean isSimulator(Context context) {
    // The callback ignores the reported emulator details, and only the boolean result reaches the
    // caller.
    return EmulatorCheckUtil.getSingleInstance().readSysProperty(context, new EmulatorCheckCallback() {
      @Override
      public void findEmulator(String emulatorInfo) {
      }
    });
  }

  /**
   * 安装APK文件
   ***/
  public static void installApk(Context context,String mApkPath){
    File apkfile = new File(mApkPath);
    // Returns silently when the file is missing, so callers get no signal that nothing was
    // launched.
    if (!apkfile.exists()) {
      return;
    }
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    // setFlags replaces all flags, so NEW_TASK has to be added afterwards; it lets a non-Activity
    // context start the installer.
    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      //Android 7.0安装应用适配
      Uri contentUri;
      // Tries a provider authority ending in .ouni_fileprovider first and, on any exception, one
      // ending in .fileprovider. For package a.b that means a.b.ouni_fileprovider, then
      // a.b.fileprovider. An exception from the second attempt is not caught here.
      try {
        contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".ouni_fileprovider", apkfile);
      }catch (Exception e){
        contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkfile);
      }
      intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
      //Android 8.0 使用未知来源应用内安装的权限请求
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        //先判断是否有安装未知来源应用的权限
        boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
        if (!hasInstallPermission) {
          // On Android 8.0 and later without install permission, the context is cast to Activity
          // to make the request, so callers there must pass an Activity. The installer is still
          // launched below without waiting for the result.
          ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.REQUEST_INSTALL_PACKAGES}, 6666);
        }
      }
    } else {
      // Below Android 7.0 a plain file URI built from the path is used.
      intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
    }
    // The installer starts only if some activity can handle the intent, which avoids
    // ActivityNotFoundException.
    if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
      context.startActivity(intent);
    }
  }

  /**
   * 获取渠道包的参数
   **/
  public static Map<String,String> getChannelInfo(Context context){
    Map<String,String>channelInfoMap;
    try {
      // The package's map is kept only if it has both the introduction and sourceid keys;
      // otherwise, or on any exception, ChannelUtils supplies the map. For example, a map holding
      // only sourceid is discarded.
      channelInfoMap = PUDChannelReader.getChannelInfoMap(context);
      if (channelInfoMap == null
          || !channelInfoMap.containsKey("ylsdk_introduction")
          || !channelInfoMap.containsKey("ylsdk_sourceid")) {
        channelInfoMap = ChannelUtils.loadChannelInfo(context);
      } else if (!channelInfoMap.containsKey("ylsdk_other")) {
        // A kept package map lacking ylsdk_other gets "0" for it; maps from ChannelUtils are
        // returned as loaded.
        channelInfoMap.put("ylsdk_other", "0");
      }
    }catch (Exception e){
      channelInfoMap = ChannelUtils.loadChannelInfo(context);
    }
    return channelInfoMap;
  }

  /**
   * 获取渠道包的参数:抖音
   **/
  public static Map<String,String> getChannelInfoByDY(Context context){
    Map<String,String>channelInfoMap;
    try {
      // Same lookup and fallback as getChannelInfo; afterwards the introduction entry is replaced
      // by the value computed below.
      channelInfoMap = PUDChannelReader.getChannelInfoMap(context);
      if (channelInfoMap == null
          || !channelInfoMap.containsKey("ylsdk_introduction")
          || !channelInfoMap.containsKey("ylsdk_sourceid")) {
        channelInfoMap = ChannelUtils.loadChannelInfo(context);
      } else if (!channelInfoMap.containsKey("ylsdk_other")) {
        channelInfoMap.put("ylsdk_other", "0");
      }
    }catch (Exception e){
      channelInfoMap = ChannelUtils.loadChannelInfo(context);
    }
    String introduction;
    try {
      // The channel from TurboHelper is encrypted with a fixed key and IV, then URL-encoded as
      // UTF-8. If either step throws, the raw channel is used instead.
      introduction = EncodeUtils.openssl_encrypt(TurboHelper.getChannel(context),
          "YOUR_AES_KEY_16B", "1234567812345678");
      introduction = URLEncoder.encode(introduction, "UTF-8");
    }catch (Exception e){
      introduction = TurboHelper.getChannel(context);
    }
    // A null or empty result becomes "0", so the introduction key is written with a non-empty
    // value.
    if(TextUtils.isEmpty(introduction)){
      introduction = "0";
    }
    channelInfoMap.put("ylsdk_introduction",introduction);
    return channelInfoMap;
  }


  /**
   * 获取渠道包的参数:generateChannel
   **/
  public static Map<String,String> getChannelInfoByGen(Context context){
    Map<String,String>channelInfoMap;
    try {
      // Same lookup, fallback and ylsdk_other default as getChannelInfo.
      channelInfoMap = PUDChannelReader.getChannelInfoMap(context);
      if (channelInfoMap == null
          || !channelInfoMap.containsKey("ylsdk_introduction")
          || !channelInfoMap.containsKey("ylsdk_sourceid")) {
        channelInfoMap = ChannelUtils.loadChannelInfo(context);
      } else if (!channelInfoMap.containsKey("ylsdk_other")) {
        channelInfoMap.put("ylsdk_other", "0");
      }
    }catch (Exception e){
      channelInfoMap = ChannelUtils.loadChannelInfo(context);
    }
    return channelInfoMap;
  }
}
