/*
 * Runs the Play in-app review flow. initInnerReview creates a ReviewManager for the activity and
 * requests a ReviewInfo. When that request succeeds, the listener stores the ReviewInfo and at
 * once calls innerReview, which launches the review dialog. The manager and the ReviewInfo are
 * held in fields of a single shared instance. innerReview does nothing useful unless
 * initInnerReview has stored a ReviewInfo first, and any later call reuses that stored object.
 * Outcomes are only logged and never reported to the caller.
 */
package com.galroren.layout.util.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class GooglePlayInnerAppHelper {

    private static final String TAG = "GooglePlayInnerAppHelper";
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;

    /**
     * Created lazily by getInstance, which checks for null again inside the class lock so
     * concurrent first calls build only one instance.
     */
    private static GooglePlayInnerAppHelper instance;

    public static GooglePlayInnerAppHelper getInstance() {
        if (instance == null) {
            synchronized (GooglePlayInnerAppHelper.class) {
                if (instance == null) {
                    instance = new GooglePlayInnerAppHelper();
                }
            }
        }
        return instance;
    }

    public void initInnerReview(final Activity activity){

        // Each call replaces the manager and starts a fresh request, so calling it again
        // overwrites the state used by innerReview.
        reviewManager = ReviewManagerFactory.create(activity);

        Task<ReviewInfo> request = reviewManager.requestReviewFlow();

        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                // Runs when the request finishes. Only a successful result replaces reviewInfo, so
                // after a failure any earlier value is kept.
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    reviewInfo = task.getResult();  //这里只是获取到了请求成功了，内置评价框未必已经显示。
                    Log.i(TAG, "inAppReviews Connection success:" + reviewInfo);

                    innerReview(activity);

                } else {
                    // There was some problem, continue regardless of the result.
                    int reviewErrorCode = ((ReviewException) task.getException()).getErrorCode();
                    // A failure is only logged with its error code; nothing is retried and
                    // innerReview is not called.
                    Log.e(TAG, "reviewErrorCode = " + reviewErrorCode);
                }

            }
        });
    }


    public void innerReview(final Activity activity) {
        // reviewInfo is null until a request in initInnerReview has succeeded, so a call made
        // before that only logs.
        if (reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.i(TAG, "启动应用内评价弹窗成功：");
                    } else {
                        Log.i(TAG, "启动应用内评价弹窗失败：" + task.getException());
                    }
                }
            });
        }else {
            Log.i(TAG, "reviewInfo is null");
        }
    }
}
