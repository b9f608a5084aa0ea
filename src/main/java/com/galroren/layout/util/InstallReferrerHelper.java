/*
 * Reads the Google Play install referrer and stores it in PreferenceStore when it decrypts to
 * non-empty text. init keeps the context, builds the client, starts a background HandlerThread and
 * connects. The listener then reads the referrer, or schedules a reconnect on that thread after 10
 * seconds. A successful read calls release, which ends the connection, drops pending reconnects
 * and quits the thread, nulling both thread and handler. The listener uses handler and context, so
 * init must run before any callback.
 */
package com.galroren.layout.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.raldanor.channel.douyin.EncodeUtils;
import com.galroren.layout.database2.PreferenceStore;

import java.net.URLDecoder;

public class InstallReferrerHelper {

    private final static String TAG = "InstallReferrerUtils";


    private InstallReferrerClient referrerClient;
    private static InstallReferrerHelper instance;
    /**
     * Counts reconnect attempts that have actually run. It is incremented inside the delayed task
     * and compared against 2.
     */
    private int retryCount;
    private Handler handler;
    /**
     * Created along with the instance but started only in init. The delayed reconnect tasks run on
     * its looper.
     */
    private HandlerThread reconnectThread = new HandlerThread("InstallReferrerReconnectThread");

    private Context context;

    public static InstallReferrerHelper getInstance() {
        if (instance == null) {
            synchronized (InstallReferrerHelper.class) {
                instance = new InstallReferrerHelper();
            }
        }

        return instance;
    }


    /**
     * With OK the referrer is read. With any other code, or on disconnect, a reconnect is
     * scheduled 10 000 ms later while retryCount is below 2. That allows at most three connection
     * attempts in total.
     */
    private InstallReferrerStateListener referrerStateListener = new InstallReferrerStateListener() {
        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            Log.d(TAG, "onInstallReferrerSetupFinished responseCode:" + responseCode);
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                handleReferrerParams();

            } else if (retryCount < 2) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryCount++;
                        connectReferrerClient();
                    }
                }, 1000 * 10);
            }
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
            Log.d(TAG, "onInstallReferrerServiceDisconnected");

            if (retryCount < 2) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryCount++;
                        connectReferrerClient();
                    }
                }, 1000 * 10);
            }
        }
    };


    private void handleReferrerParams() {
        if (referrerClient == null) {
            Log.d(TAG, "handlerInstallReferrerParams referrerClient is null");
            return;
        }

        try {

            // The flag defaults to true and is set to false once a referrer has been stored, so
            // later runs skip reading it.
            boolean isAllowIntroduction = PreferenceStore.getInstance(context).getBoolean(PreferenceStore.KEY_INSTALL_REFERRER, true);

            if (referrerClient.isReady() && isAllowIntroduction) {

                ReferrerDetails response = referrerClient.getInstallReferrer();

                String referrerUrl = response.getInstallReferrer();

                long referrerClickTime = response.getReferrerClickTimestampSeconds();

                long appInstallTime = response.getInstallBeginTimestampSeconds();

                boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

                long installBeginTimestampServerSeconds = response.getInstallBeginTimestampServerSeconds();

                long referrerClickTimestampSeconds = response.getReferrerClickTimestampServerSeconds();

                String installVersion = response.getInstallVersion();


                // An empty referrer and the organic Play default string are both ignored.
                if (!TextUtils.isEmpty(referrerUrl) && !"utm_source=google-play&utm_medium=organic".equals(referrerUrl)) {

                    // The URL-decoded text is tried first. If decrypting it gives empty text, the
                    // raw referrer is tried instead.
                    String referralUrl = URLDecoder.decode(referrerUrl, "UTF-8");

                    referralUrl = EncodeUtils.openssl_decrypt(referralUrl, "REPLACE_WITH_KEY", "1234567812345678");
                    if (TextUtils.isEmpty(referralUrl)) {
                        referralUrl = EncodeUtils.openssl_decrypt(referrerUrl, "REPLACE_WITH_KEY", "1234567812345678");
                    }

                    if (!TextUtils.isEmpty(referralUrl)) {
                        Log.i(TAG, "referrerUrl：" + referralUrl);
                        // The raw referrerUrl is stored, not the decrypted text. Decryption only
                        // decides whether anything is stored.
                        PreferenceStore.getInstance(context).putString("INTRODUCTION", referrerUrl);
                        PreferenceStore.getInstance(context).putBoolean(PreferenceStore.KEY_INSTALL_REFERRER, false);
                    }

                }

                // Runs after any read while ready, even when nothing was stored, so no further
                // retries happen. When the flag is false or the client is not ready, release is
                // skipped.
                release();

                Log.i(TAG, "installReferrer referrerUrl:" + referrerUrl +
                        "\n,referrerClickTime:" + referrerClickTime +
                        "\n,appInstallTime:" + appInstallTime +
                        "\n,instantExperienceLaunched:" + instantExperienceLaunched +
                        "\n,installBeginTimestampServerSeconds:" + installBeginTimestampServerSeconds +
                        "\n,referrerClickTimestampSeconds:" + referrerClickTimestampSeconds +
                        "\n,installVersion:" + installVersion);

            }

        } catch (Exception e) {
            Log.e(TAG, "handlerInstallReferrerParams err:" + e.getMessage());
        }
    }


    private void release() {
        Log.d(TAG, "release");
        if (referrerClient != null) {
            referrerClient.endConnection();
            referrerClient = null;
        }

        // Passing null removes every pending reconnect task before the thread quits.
        handler.removeCallbacksAndMessages(null);
        reconnectThread.quit();
        reconnectThread = null;
        handler = null;
    }


    public void init(Context context) {

        this.context = context;

        if (referrerClient == null) {
            referrerClient = InstallReferrerClient.newBuilder(context).build();
        }
        // start must come before getLooper. A HandlerThread can be started only once.
        reconnectThread.start();
        // handleMessage adds nothing of its own. The handler only runs the Runnables posted by the
        // listener.
        handler = new Handler(reconnectThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        };

        connectReferrerClient();

    }

    private void connectReferrerClient() {


        if (referrerClient == null) {
            Log.d(TAG, "connectReferrerClient referrerClient is null");
            return;
        }
        try {
            // A client that is already ready is not reconnected. Results always arrive through
            // referrerStateListener.
            if (!referrerClient.isReady()) {
                referrerClient.startConnection(referrerStateListener);
            }
        } catch (Exception e) {
            Log.d(TAG, "err:" + e.getMessage());
        }


    }
}
