// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing, 3.x API, the
// one with SkuDetails and a synchronous queryPurchases). It plays the Play store: a connection
// always sets up, every product asked about is known, and a purchase flow ends as a user who
// cancelled; nothing is paid unless a test's own call (setNextPurchase) hands the store the
// purchase the next flow ends with. A purchase stays owned until it is consumed. Answers reach
// the listeners on the main thread, as the real library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    private static final List<Purchase> sOwnedPurchases = new ArrayList<>();
    private static Purchase sNextPurchase;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mPurchasesUpdatedListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mPurchasesUpdatedListener = listener;
    }

    /** For tests only: the next purchase flow ends paid, with this purchase (once). */
    public static synchronized void setNextPurchase(Purchase purchase) {
        sNextPurchase = purchase;
    }

    /**
     * The context is ignored here, unlike the library's builder, which keeps it to connect to the
     * Play Store's billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return mReady;
    }

    public void startConnection(final BillingClientStateListener listener) {
        // isReady becomes true at once, before the setup callback runs; the library's client is
        // ready only after its service connection is set up.
        mReady = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        mReady = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!mReady) {
            post(listener, new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                // Each SkuDetails holds only productId and type, while the details Google Play
                // sends also carry price, title and description.
                details.add(new SkuDetails(new JSONObject().put("productId", sku)
                        .put("type", params.getSkuType()).toString()));
            }
        } catch (JSONException e) {
            post(listener, new BillingResult(BillingResponseCode.DEVELOPER_ERROR), null);
            return;
        }
        post(listener, new BillingResult(BillingResponseCode.OK), details);
    }

    private void post(final SkuDetailsResponseListener listener, final BillingResult result, final List<SkuDetails> details) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, details);
            }
        });
    }

    /**
     * The activity is not used and no purchase screen is shown, whereas the library opens Google
     * Play's purchase screen over it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (params.getSkuDetails() == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        final Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = sNextPurchase;
            sNextPurchase = null;
            if (purchase != null) {
                sOwnedPurchases.add(purchase);
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    mPurchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                            Collections.singletonList(purchase));
                } else {
                    mPurchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /** The purchases owned and not yet consumed; the store sells one-time products only. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!mReady) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (BillingClient.class) {
                purchases.addAll(sOwnedPurchases);
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), purchases);
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final BillingResult result;
        if (!mReady) {
            result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        } else if (removeOwned(token) != null) {
            result = new BillingResult(BillingResponseCode.OK);
        } else {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, token);
            }
        });
    }


    private static synchronized Purchase removeOwned(String token) {
        for (int i = 0; i < sOwnedPurchases.size(); i++) {
            if (sOwnedPurchases.get(i).getPurchaseToken().equals(token)) {
                return sOwnedPurchases.remove(i);
            }
        }
        return null;
    }


    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;
        private boolean mPendingPurchasesEnabled;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            mPendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (mListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!mPendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            return new BillingClient(mListener);
        }
    }
}
