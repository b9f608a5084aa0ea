/*
 * Reads three JSON assets bundled with the app into SDK state: a config map returned as
 * SDKConfigData, a table from integer component type to class name, and a list of permission
 * strings. The type table and the permission array are cached in fields and loaded lazily through
 * the ensure and get methods, which reload only while the cached data is null or empty.
 * createComponent needs the type table loaded first; it looks a type up there and builds the class
 * by reflection. Each loader reads assets through the activity held by SdkCore when there is one,
 * and shows a toast on failure only while that activity exists, besides logging.
 */
package com.galroren.gamesdk.manager;

import android.content.Context;

import com.raldanor.log.Logger;
import com.galroren.gamesdk.storage.JsonUtil;
import com.galroren.gamesdk.storage.ToastUtils2;
import com.galroren.gamesdk.storage.ResourceUtils;
import com.galroren.gamesdk.model.PermissionInfo;
import com.galroren.gamesdk.model.PlugnConfig;
import com.galroren.gamesdk.model.SDKConfigData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ComponentFactory {

    private static ComponentFactory instance = null;

    private ComponentFactory() {}

    /**
     * 获取一个实例
     *
     * @return 返回一个有效的对象。
     */
    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }
    /**
     * 模块名称集合
     */
    private Map<Integer, String> componentNames = new HashMap<Integer, String>();

    /**
     * 确保组件信息被初始化了
     */
    public void ensureModulesLoaded(Context context) {
        // Only an empty table triggers a load, so a failed or empty load is retried on the next
        // call, while a successful load is not repeated from here.
        if(componentNames==null || componentNames.size()==0){
            loadModuleInfo(context);
        }
    }

    /**
     * Same lazy rule as ensureModulesLoaded, applied to the permission array; getPermissions
     * applies it too, so calling this first only moves the asset read earlier.
     */
    public void ensurePermissionsLoaded(Context context) {
        if(permissions==null || permissions.length==0){
            loadPermissionInfo(context);
        }
    }
    /**
     * 从assets/galroren_config.info文件中读取SDK配置
     *
     * @param context 上下文对象
     * @return SDK配置数据
     */
    public SDKConfigData getSDKConfigData(Context context) {
        Context context1;
        // The activity saved by SdkCore during initialization is used to open the asset when
        // present; otherwise the caller's context is used.
        if(SdkCore.getInstance().getInitActivity()!=null){
            context1 = SdkCore.getInstance().getInitActivity();
        }else{
            context1 = context;
        }
        String filename = "galroren_config.info";

        Map<String, Object> configs = new HashMap<String, Object>();
        // The result object exists before the read, so the method never returns null; on any
        // caught failure its configs are simply never set.
        SDKConfigData sdkConfigData = new SDKConfigData();
        try {
            InputStream inputStream = context1.getAssets().open(filename);
            //获取文件的字节数
            int lenght = inputStream.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            inputStream.read(buffer);
            inputStream.close();
            String content = new String(buffer, "UTF-8");
            // The top-level JSON object of the asset becomes the config map handed to
            // SDKConfigData.
            configs = JsonUtil.toObject(content, HashMap.class);
            sdkConfigData.setConfigs(configs);
        } catch (JSONException e) {
            // Each failure kind gets its own log message: malformed JSON, a missing or unreadable
            // asset, a null context, and anything else. The toast is shown only once SdkCore holds
            // an init activity.
            if(SdkCore.getInstance().getInitActivity()!=null){
                ToastUtils2.show(ResourceUtils.getString(context,"galroren_jhjava_config_fail"),context);
            }
            Logger.e("ComponentFactory.getSDKConfigData: galroren_config.info 文件内容格式不正确:   " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            if(SdkCore.getInstance().getInitActivity()!=null){
                ToastUtils2.show(ResourceUtils.getString(context,"galroren_jhjava_config_nofound"),context);
            }
            Logger.e("ComponentFactory.getSDKConfigData: 找不到指定的文件ylgameos_config.info:   " + e.getMessage());
            e.printStackTrace();
        }catch (NullPointerException e) {
            Logger.e("ComponentFactory.getSDKConfigData: 遍历 assets/galroren_config.info 时，Context 对象 null:   " + e.getMessage());
            e.printStackTrace();
        }
        catch (Exception e) {
            if(SdkCore.getInstance().getInitActivity()!=null){
                ToastUtils2.show(ResourceUtils.getString(context,"galroren_jhjava_config_format_err"),context);
            }
            Logger.e("assets/galroren_config.info 内容格式错误:   " + e.getMessage());
            e.printStackTrace();
        }
        return sdkConfigData;
    }
    /**
     * 从assets/galroren_module.info文件中获取各个模块的名称
     *
     * @param context 上下文对象
     */
    private void loadModuleInfo(Context context) {
            Context context1;
            // Same context choice as getSDKConfigData; here the chosen context also supplies the
            // toast text and shows it.
            if(SdkCore.getInstance().getInitActivity()!=null){
                context1 = SdkCore.getInstance().getInitActivity();
            }else{
                context1 = context;
            }
            String filename = "galroren_module.info";
            try {
                ArrayList<PlugnConfig> configList;
                InputStream inputStream = context1.getAssets().open(filename);
                //获取文件的字节数
                int lenght = inputStream.available();
                //创建byte数组
                byte[] buffer = new byte[lenght];
                //将文件中的数据读到byte数组中
                inputStream.read(buffer);
                inputStream.close();
                String content = new String(buffer, "UTF-8");
                // Each element of the JSON array becomes a PlugnConfig, whose type and plugin name
                // are copied into the table below.
                configList = (ArrayList<PlugnConfig>) JsonUtil.toList(content, ArrayList.class, PlugnConfig.class);
                // An empty array leaves the table empty, so ensureModulesLoaded will read the
                // asset again on its next call.
                if (!configList.isEmpty()) {
                    for (int i = 0; i < configList.size(); i++) {
                        PlugnConfig plugnConfig = configList.get(i);
                        componentNames.put(plugnConfig.getType(), plugnConfig.getPlugnName());
                    }
                }
            } catch (JSONException e) {
                if(SdkCore.getInstance().getInitActivity()!=null){
                    ToastUtils2.show(ResourceUtils.getString(context1,"galroren_jhjava_module_fail"),context1);
                }
                Logger.e("ComponentFactory.loadComponentInfo: galroren_module.info 文件内容格式不正确:   " + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                if(SdkCore.getInstance().getInitActivity()!=null){
                    ToastUtils2.show(ResourceUtils.getString(context1,"galroren_jhjava_module_nofound"),context1);
                }
                Logger.e("ComponentFactory.loadComponentInfo: 找不到指定的文件ylgameos_module.info:   " + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                Logger.e("ComponentFactory.loadComponentInfo: " + e.getMessage());
                e.printStackTrace();
            }
    }


    /**
     * Permission names from the permission asset; null until the first successful load, and
     * replaced as a whole by every load.
     */
    private String[] permissions;

    /**
     * 从assets/galroren_permission.info文件中获取本应用需要申请的权限
     *
     * @param context 上下文对象
     */
    private void loadPermissionInfo(Context context) {
        Context context1;
        if(SdkCore.getInstance().getInitActivity()!=null){
            context1 = SdkCore.getInstance().getInitActivity();
        }else{
            context1 = context;
        }
        String filename = "galroren_permission.info";

        try {
            InputStream inputStream = context1.getAssets().open(filename);
            //获取文件的字节数
            int lenght = inputStream.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            inputStream.read(buffer);
            inputStream.close();
            String content = new String(buffer, "UTF-8");
            ArrayList<PermissionInfo> configList = (ArrayList<PermissionInfo>) JsonUtil.toList(content, ArrayList.class, PermissionInfo.class);
            // The array has one slot per entry, in asset order; an empty asset gives a zero-length
            // array, which getPermissions treats as not loaded and re-reads on every call.
            permissions = new String[configList.size()];
            for(int i = 0;i<configList.size();++i){
                permissions[i] = configList.get(i).getPermission();
            }
        } catch (JSONException e) {
            if(SdkCore.getInstance().getInitActivity()!=null){
                ToastUtils2.show(ResourceUtils.getString(context1,"galroren_jhjava_permission_fail"),context1);
            }
            Logger.e("ComponentFactory.loadPermissionInfo: galroren_permission.info 文件内容格式不正确:   " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            if(SdkCore.getInstance().getInitActivity()!=null){
                ToastUtils2.show(ResourceUtils.getString(context1,"galroren_jhjava_permission_nofound"),context1);
            }
            Logger.e("ComponentFactory.loadPermissionInfo: 找不到指定的文件ylgameos_permission.info:   " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Logger.e("ComponentFactory.loadPermissionInfo: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached array, loading it first when it is absent or empty; if no load has ever
     * succeeded the result can be null.
     */
    public String[] getPermissions(Context context){
        if(permissions==null || permissions.length==0){
            loadPermissionInfo(context);
        }
        return permissions;
    }

    /**
     * 创建指定类型的组件。
     *
     * @param type 组件类型
     * @return 成功创建则返回组件对象, 否则为null
     */
    public Object createComponent(int type) {

        // Unknown types return null before any reflection, for example a type not listed in the
        // module asset, or any type before ensureModulesLoaded has run.
        if (!hasComponent(type)) {
            return null;
        }

        String className = getComponentName(type);

        Class classType = null;
        try {
            // The stored name must be a fully qualified class name; a missing class is logged and
            // yields null.
            classType = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger.e("ComponentFactory.initComponent: 找不到指定的[" + className + "]" + e.getMessage());
            return null;
        }

        Object object = null;
        try {
            // newInstance needs an accessible no-argument constructor; instantiation and access
            // failures are logged and yield null, so callers must null-check and cast the result
            // themselves.
            object = classType.newInstance();
        } catch (InstantiationException e) {
            Logger.e("ComponentFactory.initComponent: " + e.getMessage());
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            Logger.e("ComponentFactory.initComponent: " + e.getMessage());
            e.printStackTrace();
            return null;
        }

        return object;
    }

    /**
     * 查询模块名称表，准备创建组件所使用的名称.
     *
     * @param type 组件类型.
     * @return 成功则返回组件对应所在的模块名称, 否则为null.
     */
    private String getComponentName(int type) {
        return componentNames.get(type);
    }
    /**
     * 判断指定类型的组件是否存在
     *
     * @param type 组件类型
     */
    private boolean hasComponent(int type) {
        return componentNames.containsKey(type);
    }

}
