/*
 * Routes each URL a WebView is about to load. Package downloads and messenger, payment and chat
 * app schemes go to other apps through view intents, and http and https pages are reloaded in the
 * same WebView with a Referer header. Anything else is logged and dropped.
 * shouldOverrideUrlLoading always returns true, so the WebView never loads a URL on its own.
 */
package com.galroren.layout.floatview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.raldanor.log.Logger;
import com.raldanor.toast.ToastUtils;

import java.net.URL;
import java.util.HashMap;

public class OverrideUrlImpl implements OverrideUrlInterceptor{

    private final Activity activity;
    /**
     * Referer sent with every http(s) load; when it is empty, it is taken once from the first URL
     * seen and then kept.
     */
    private  String referer;

    public OverrideUrlImpl(Activity activity, String referer) {
        this.activity = activity;
        this.referer = referer;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (TextUtils.isEmpty(referer)){
            referer = getHostName(url);
        }

        // Order matters: an .apk URL goes to the system viewer even when it is http, and the
        // http(s) branch is reached only after every app scheme has been ruled out.
        if (url.endsWith(".apk")) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains("weixin://")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("请先安装微信");
            }
        } else if (parseScheme(url)) {
            try {
                Intent intent;
                // The URL is parsed as an intent URI; adding BROWSABLE and clearing the component
                // and selector leaves it to apps that accept browsable links rather than to a
                // named component.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("请先安装支付宝");
            }
        } else if (url.startsWith("mqqwpa://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("请先安装qq");
            }
        } else if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
            HashMap<String, String> header = new HashMap<>();
            header.put("Referer", referer);
            view.loadUrl(url, header);
        } else {
            Logger.i("拦截非正常网络协议，否则会显示异常！");
        }
        return true;
    }

    /**
     * True for URLs containing platformapi/startapp; on API levels above 23, the two words may
     * also appear apart.
     */
    private boolean parseScheme(String url) {
        /**
         * #  "platformapi/startapp" :常用支付宝路由协议
         * # "platformapi"+ "startapp"： 是其他类型的地址（比如快捷支付，手机号授权登录都是该种类型）的判断规则
         */
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        } else if (Build.VERSION.SDK_INT > 23 && url.toLowerCase().contains("platformapi") && url.toLowerCase().contains("startapp")) {
            return true;
        } else {
            return false;
        }
    }

    private String getHostName(String url) {
        String hostName = url;
        try {
            URL tempUrl = new URL(url);
            String hh = tempUrl.getHost();
            String substring = null;
            int index = url.indexOf("://");
            if (index != -1) {
                substring = url.substring(0, index + 3);
            }
            hostName = substring + hh;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostName;
    }
}
