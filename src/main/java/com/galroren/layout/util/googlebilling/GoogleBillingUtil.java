/*
 * Wraps one process-wide Play Billing client. build connects it and, on success, queries the
 * configured in-app products into a cache before reporting setup. purchaseInApp takes a product's
 * details from that cache or from a one-item query and opens the purchase screen, and the purchase
 * listener then reports the result and consumes every paid purchase. Every outcome goes to all
 * registered listeners, so listeners must be added before build or purchaseInApp to hear their
 * results. build must have connected before a purchase or queryAndConsume, which otherwise report
 * onError or return null. endConnection drops the client, the listeners and the cache.
 */
package com.galroren.layout.util.googlebilling;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谷歌计费（Play Billing）：连接、查询商品、购买、消耗。
 * Each listener belongs to the page (Activity) it was added with; every result goes to all
 * listeners, with isSelf telling whether that page started the step. The SDK sells one-time
 * (in-app) products, consumed as soon as they are bought.
 */
public class GoogleBillingUtil {

    private static final String TAG = "GoogleBillingUtil";

    /**
     * Static, so isDebug applies to every log call of the class, including callbacks that are
     * already pending.
     */
    private static boolean IS_DEBUG = false;

    /** 内购商品ID */
    private static String[] inAppSKUS = new String[]{};

    private static GoogleBillingUtil mGoogleBillingUtil;

    /**
     * Set back to null only by endConnection, and that null is how build knows it must create a
     * new client.
     */
    private static BillingClient mBillingClient;

    /** 页面（getLocalClassName）-> 监听 */
    private final Map<String, OnGoogleBillingListener> mListeners = new HashMap<>();

    /** 已查询到的商品信息，按商品ID */
    private final Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();

    /** 发起当前购买的页面 */
    private String mPurchaseTag;

    /**
     * 失败、异常回调里的步骤
     */
    public enum GoogleBillingListenerTag {
        QUERY("query"),
        PURCHASE("purchase"),
        SETUP("setup"),
        COMSUME("consume");

        /**
         * The step name printed in the listener's log lines.
         */
        public final String tag;

        GoogleBillingListenerTag(String tag) {
            this.tag = tag;
        }
    }

    private GoogleBillingUtil() {
    }

    public static GoogleBillingUtil getInstance() {
        if (mGoogleBillingUtil == null) {
            synchronized (GoogleBillingUtil.class) {
                if (mGoogleBillingUtil == null) {
                    mGoogleBillingUtil = new GoogleBillingUtil();
                }
            }
        }
        return mGoogleBillingUtil;
    }

    /**
     * 是否输出日志
     */
    public static void isDebug(boolean isDebug) {
        IS_DEBUG = isDebug;
    }

    /**
     * 设置商品ID。inAppSKUS 为内购商品，连接成功后先查询它们；SDK 不售订阅，subsSKUS 不使用。
     */
    public static void setSkus(String[] inAppSKUS, String[] subsSKUS) {
        if (inAppSKUS != null) {
            // Copied, so later changes to the caller's array do not change the list queried at
            // setup. A null array keeps the previous list.
            GoogleBillingUtil.inAppSKUS = Arrays.copyOf(inAppSKUS, inAppSKUS.length);
        }
    }

    /**
     * 添加页面的监听（同一页面只保留最后一个）
     */
    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
        synchronized (mListeners) {
            // put replaces any listener already stored under the same page class name.
            mListeners.put(getTag(activity), listener);
        }
        return this;
    }

    /**
     * 连接谷歌计费服务：成功后查询内购商品，再回调 onSetupSuccess；已连接时直接回调。
     */
    public GoogleBillingUtil build(Activity activity) {
        final String tag = getTag(activity);
        // Built with the application context so the client does not hold the Activity. Its
        // purchase listener is fixed here for the life of the client.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(mPurchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }
        // Already connected: success is reported at once without querying products again, so the
        // cache keeps what the earlier setup found.
        if (mBillingClient.isReady()) {
            for (OnGoogleBillingListener listener : getListeners()) {
                listener.onSetupSuccess(isSelf(listener, tag));
            }
            return this;
        }
        // The connection is asynchronous, and the tag captured above makes the page that called
        // build the isSelf page for setup results.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    log("连接成功");
                    querySkuDetails(tag);
                } else {
                    log("连接失败:" + billingResult.getResponseCode());
                    for (OnGoogleBillingListener listener : getListeners()) {
                        listener.onFail(GoogleBillingListenerTag.SETUP, billingResult.getResponseCode(), isSelf(listener, tag), null);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The client stays in its field, and since it is no longer ready, a later build
                // calls startConnection on it again.
                log("连接断开");
                for (OnGoogleBillingListener listener : getListeners()) {
                    listener.onError(GoogleBillingListenerTag.SETUP, isSelf(listener, tag));
                }
            }
        });
        return this;
    }

    /**
     * 查询内购商品信息，成功后回调 onSetupSuccess
     */
    private void querySkuDetails(final String tag) {
        // With no products configured, setup is reported as successful without a query.
        if (inAppSKUS.length == 0) {
            for (OnGoogleBillingListener listener : getListeners()) {
                listener.onSetupSuccess(isSelf(listener, tag));
            }
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(new ArrayList<>(Arrays.asList(inAppSKUS)))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Products that Google does not return are simply not cached, and purchaseInApp
                // then queries them one at a time.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
                    }
                    for (OnGoogleBillingListener listener : getListeners()) {
                        listener.onSetupSuccess(isSelf(listener, tag));
                    }
                } else {
                    log("查询商品失败:" + billingResult.getResponseCode());
                    for (OnGoogleBillingListener listener : getListeners()) {
                        listener.onFail(GoogleBillingListenerTag.QUERY, billingResult.getResponseCode(), isSelf(listener, tag), null);
                    }
                }
            }
        });
    }

    /**
     * 查询已购买未消耗的商品并逐个消耗；消耗结果回调 onConsumeSuccess / onFail(COMSUME)。
     *
     * @return 查询到的购买，查询不了时为 null
     */
    public List<Purchase> queryAndConsume(String tag, String skuType) {
        // Needs a connected client, because queryPurchases answers synchronously from it.
        if (mBillingClient == null || !mBillingClient.isReady()) {
            log("未连接，无法查询历史订单");
            return null;
        }
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(skuType);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || result.getPurchasesList() == null) {
            log("查询历史订单失败:" + result.getResponseCode());
            return null;
        }
        List<Purchase> purchases = result.getPurchasesList();
        for (Purchase purchase : purchases) {
            // Pending purchases are returned but not consumed. Each PURCHASED one is consumed
            // asynchronously, and its result goes to listeners with the given tag.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                consume(tag, purchase.getPurchaseToken());
            }
        }
        // The list is returned before any consume has finished.
        return purchases;
    }

    /**
     * 购买内购商品；orderId 只记在发起支付的监听里
     */
    public void purchaseInApp(final Activity activity, final String skuId, String orderId) {
        final String tag = getTag(activity);
        // Not connected: every listener gets onError(PURCHASE) and nothing is queried.
        if (mBillingClient == null || !mBillingClient.isReady()) {
            for (OnGoogleBillingListener listener : getListeners()) {
                listener.onError(GoogleBillingListenerTag.PURCHASE, isSelf(listener, tag));
            }
            return;
        }
        // orderId is used here only in this log line.
        log("购买:" + skuId + ";" + orderId);
        // A cache hit opens the purchase screen at once, and a miss costs one asynchronous query
        // for this product.
        SkuDetails skuDetails = mSkuDetailsMap.get(skuId);
        if (skuDetails != null) {
            launchBillingFlow(activity, tag, skuDetails);
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(new ArrayList<>(Arrays.asList(skuId)))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    // Cached so that a repeat purchase of the same product skips the query.
                    mSkuDetailsMap.put(skuId, skuDetailsList.get(0));
                    launchBillingFlow(activity, tag, skuDetailsList.get(0));
                } else {
                    log("查询商品失败:" + billingResult.getResponseCode());
                    for (OnGoogleBillingListener listener : getListeners()) {
                        listener.onFail(GoogleBillingListenerTag.QUERY, billingResult.getResponseCode(), isSelf(listener, tag), null);
                    }
                }
            }
        });
    }

    private void launchBillingFlow(Activity activity, String tag, SkuDetails skuDetails) {
        // Set before launching because the result arrives later in mPurchasesUpdatedListener,
        // which has no other way to know the page.
        mPurchaseTag = tag;
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult result = mBillingClient.launchBillingFlow(activity, flowParams);
        // Only a failure to open the screen is reported here. The purchase outcome itself comes
        // through mPurchasesUpdatedListener.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            log("发起购买失败:" + result.getResponseCode());
            for (OnGoogleBillingListener listener : getListeners()) {
                listener.onFail(GoogleBillingListenerTag.PURCHASE, result.getResponseCode(), isSelf(listener, tag), null);
            }
        }
    }

    /**
     * 购买结果：成功则回调 onPurchaseSuccess，并消耗已付款的购买
     */
    private final PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Read once, so every callback of this update uses the same page. It is null before
            // any purchase was launched, which makes isSelf false for all listeners.
            String tag = mPurchaseTag;
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (OnGoogleBillingListener listener : getListeners()) {
                    // Listeners hear of the purchase before consumption starts, and
                    // onConsumeSuccess follows later for each paid purchase.
                    listener.onPurchaseSuccess(purchases, isSelf(listener, tag));
                }
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        consume(tag, purchase.getPurchaseToken());
                    }
                }
            } else {
                // Any non-OK code, a user cancel included, becomes onFail(PURCHASE) with that
                // code.
                log("购买失败:" + billingResult.getResponseCode());
                for (OnGoogleBillingListener listener : getListeners()) {
                    listener.onFail(GoogleBillingListenerTag.PURCHASE, billingResult.getResponseCode(), isSelf(listener, tag), null);
                }
            }
        }
    };

    private void consume(final String tag, String purchaseToken) {
        // After endConnection the client is null, so the consume is dropped without any callback.
        if (mBillingClient == null) {
            log("连接已断开，不再消耗");
            return;
        }
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (OnGoogleBillingListener listener : getListeners()) {
                        listener.onConsumeSuccess(purchaseToken, isSelf(listener, tag));
                    }
                } else {
                    log("消耗失败:" + billingResult.getResponseCode());
                    for (OnGoogleBillingListener listener : getListeners()) {
                        // The token is passed back only on this failure path, so the listener can
                        // tell which purchase stayed unconsumed.
                        listener.onFail(GoogleBillingListenerTag.COMSUME, billingResult.getResponseCode(), isSelf(listener, tag), purchaseToken);
                    }
                }
            }
        });
    }

    /**
     * 断开连接并清除所有监听，之后的结果不再回调
     */
    public static void endConnection() {
        if (mBillingClient != null) {
            // Setting the field to null makes the next build create a new client instead of
            // reusing the ended one.
            mBillingClient.endConnection();
            mBillingClient = null;
        }
        if (mGoogleBillingUtil != null) {
            synchronized (mGoogleBillingUtil.mListeners) {
                // With the listeners cleared, results of calls still in flight reach nobody.
                mGoogleBillingUtil.mListeners.clear();
            }
            mGoogleBillingUtil.mSkuDetailsMap.clear();
        }
    }

    /**
     * A copy, so a callback may end the connection while the others are being called.
     */
    private List<OnGoogleBillingListener> getListeners() {
        synchronized (mListeners) {
            // The lock is held only while copying, so a callback may also add a listener without
            // blocking.
            return new ArrayList<>(mListeners.values());
        }
    }

    private boolean isSelf(OnGoogleBillingListener listener, String tag) {
        synchronized (mListeners) {
            // True only when this exact listener object is the one now stored under the tag. A
            // replaced listener from the same page class, or a null tag, gives false.
            return tag != null && mListeners.get(tag) == listener;
        }
    }

    private static String getTag(Activity activity) {
        // getLocalClassName gives the class name relative to the app package, so two open
        // instances of one Activity class share a tag.
        return activity.getLocalClassName();
    }

    private static void log(String msg) {
        if (IS_DEBUG) {
            Log.i(TAG, msg);
        }
    }
}
