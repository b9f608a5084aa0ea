/*
 * Reads the install referrer once through InstallReferrerClient, stores the raw referrer when it
 * decrypts to non-empty text, and then disconnects. init builds the client, starts a background
 * HandlerThread and connects. The listener either reads the referrer or schedules a reconnect on
 * that thread after 10 seconds, and failed setups and disconnections share one retry counter. A
 * preference flag skips the read once a referrer has been stored. release ends the client, quits
 * the thread and nulls both, so init is expected to run once per instance.
 */
package com.galroren.layout.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.raldanor.channel.douyin.EncodeUtils;
import com.galroren.layout.database2.PreferenceStore;

import java.net.URLDecoder;

public class InstallReferrerUtils {
    private static final String TAG = "InstallReferrerUtils";
    private Context mContext;
    private InstallReferrerClient referrerClient;
    /**
     * Created with the instance but started only in init; a HandlerThread cannot be started twice.
     */
    private HandlerThread handlerThread = new HandlerThread("InstallReferrerReconnectThread");
    private Handler handler;
    /**
     * Number of reconnect attempts made so far; both failure callbacks read and increment it.
     */
    private int count;
    private static InstallReferrerUtils instance;
    /**
     * Lazily creates the shared instance on first call.
     */
    public static InstallReferrerUtils getInstance(){
        if(instance == null){
            synchronized (InstallReferrerUtils.class){
                instance = new InstallReferrerUtils();
            }
        }
        return instance;
    }

    public void init(Context context){
        this.mContext = context;
        // An existing client is reused, so a second init does not replace it.
        if(referrerClient == null){
            referrerClient = InstallReferrerClient.newBuilder(context).build();
        }
        handlerThread.start();
        // handleMessage adds nothing; the handler only runs the delayed reconnect runnables on the
        // background thread.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
            }
        };
        //连接
        connectReferrerClient();
    }

    //连接客户端
    private void connectReferrerClient(){
        if (referrerClient == null){
            Log.d(TAG, "connectReferrerClient referrerClient is null");
            return;
        }
        try {
            if (!referrerClient.isReady()){
                // The result arrives asynchronously through the listener; an already ready client
                // is not reconnected.
                referrerClient.startConnection(listener);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "err:"+e.getMessage());
        }
    }

    private InstallReferrerStateListener listener = new InstallReferrerStateListener() {
        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            Log.d(TAG, "onInstallReferrerSetupFinished responseCode:" + responseCode);
            // Only an OK response reads the referrer; any other code goes to the retry path.
            if(responseCode == InstallReferrerClient.InstallReferrerResponse.OK){
                handlerInstallReferrerParams();
            }else {
                //连接失败，重连2次
                if(count < 2) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            count++;
                            connectReferrerClient();
                        }
                    }, 10 * 1000);
                }
            }
        }
        @Override
        public void onInstallReferrerServiceDisconnected() {
            Log.d(TAG, "onInstallReferrerServiceDisconnected");
            // A dropped service uses the same two-attempt budget as a failed setup.
            if(count < 2) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        count++;
                        connectReferrerClient();
                    }
                }, 10 * 1000);
            }
        }
    };

    //处理install_referrer 参数
    private void handlerInstallReferrerParams(){
        if (referrerClient == null) {
            Log.d(TAG, "handlerInstallReferrerParams referrerClient is null");
            return;
        }
        try {
            // Defaults to true; it is set to false once a decrypted referrer is stored, so later
            // runs skip the read.
            boolean bReferrer = PreferenceStore.
                    getInstance(mContext).getBoolean(PreferenceStore.KEY_INSTALL_REFERRER,true);
            if(referrerClient.isReady() && bReferrer){
                ReferrerDetails response;
                response = referrerClient.getInstallReferrer();

                String referrerUrl = response.getInstallReferrer();
                long referrerClickTime = response.getReferrerClickTimestampSeconds();
                long appInstallTime = response.getInstallBeginTimestampSeconds();
                boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                long installBeginTimestampServerSeconds = response.getInstallBeginTimestampServerSeconds();
                long referrerClickTimestampSeconds = response.getReferrerClickTimestampServerSeconds();
                String installVersion = response.getInstallVersion();
                // Skips an empty referrer and the fixed organic value, so only other referrers are
                // decrypted.
                if(!TextUtils.isEmpty(referrerUrl) && !"utm_source=google-play&utm_medium=organic".equals(referrerUrl)){
                    // First decrypts the URL-decoded referrer; if that gives empty text, it
                    // decrypts the undecoded string instead.
                    String introduction = EncodeUtils.openssl_decrypt
                            (URLDecoder.decode(referrerUrl, "UTF-8"),"YOUR_AES_KEY_16B","1234567812345678");
                    if(TextUtils.isEmpty(introduction)){
                        introduction = EncodeUtils.openssl_decrypt(referrerUrl,"YOUR_AES_KEY_16B","1234567812345678");
                    }
                    if(!TextUtils.isEmpty(introduction)){
                        Log.i(TAG, "referrerUrl：" + introduction);
                        // The raw referrer string is stored, not the decrypted text.
                        PreferenceStore.getInstance(mContext).putString("INTRODUCTION",referrerUrl);
                        PreferenceStore.getInstance(mContext).putBoolean(PreferenceStore.KEY_INSTALL_REFERRER,false);
                    }
                }
                // Runs after any completed read, whether or not anything was stored, so no retry
                // follows within this process.
                release();
                Log.i(TAG, "installReferrer referrerUrl:" + referrerUrl + "\n" +
                        ",referrerClickTime:" + referrerClickTime + "\n" +
                        ",appInstallTime:" + appInstallTime + "\n" +
                        ",instantExperienceLaunched:" + instantExperienceLaunched + "\n" +
                        ",installBeginTimestampServerSeconds:" + installBeginTimestampServerSeconds + "\n" +
                        ",referrerClickTimestampSeconds:" + referrerClickTimestampSeconds + "\n" +
                        ",installVersion:" + installVersion);
            }
        }catch (Exception e){
			// An exception skips release, so the client and thread stay alive.
			Log.e(TAG, "handlerInstallReferrerParams err:"+e.getMessage());
        }
    }

    //断开连接，取消回调，释放资源
    private void release(){
        Log.d(TAG, "release");
        if (referrerClient != null) {
            referrerClient.endConnection();
            referrerClient = null;
        }
        // Pending reconnect runnables are removed before the thread quits, so none of them runs
        // against the nulled client.
        handler.removeCallbacksAndMessages(null);
        handlerThread.quit();
        handlerThread = null;
        handler = null;
    }

}
