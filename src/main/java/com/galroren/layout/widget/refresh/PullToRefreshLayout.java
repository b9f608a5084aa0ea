/*
 * Tracks one pull at a time in mPullDownY and mPullUpY. applyOffset turns these into positions,
 * moving the content, head and foot without a new layout. dispatchTouchEvent feeds finger moves
 * into pull once the touch slop is passed, cancels the content's gesture when a pull takes over,
 * and on release chooses refresh, load or hide by state. Every move to rest or to the head or foot
 * height goes through the one ValueAnimator in animateTo, and setState keeps the progress bars and
 * texts in step with mState.
 */
package com.galroren.layout.widget.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtils;

/**
 * Pull down to refresh, pull up to load more. The content is the child that implements Pullable
 * (declared in the layout); it decides when each pull may start. A head above it and a foot below
 * it are added here. Releasing a pull that went past the head's height starts a refresh or a
 * load, the listener is told, and the head or foot stays shown until the screen reports the
 * result with refreshFinish or loadmoreFinish (0 succeeded, 1 failed; a failure shows its message
 * for a moment).
 *
 * getState() gives 2 while refreshing and 4 while loading; 0 is at rest, 1 and 3 mean a release
 * would refresh or load, 5 means a result is being shown.
 */
public class PullToRefreshLayout extends RelativeLayout {

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /**
     * Head and foot height in dp, which is also the pull needed to arm a release: 50 dp of pull
     * takes 100 dp of finger travel.
     */
    private static final int EDGE_HEIGHT_DP = 50;
    /**
     * The finger moves this many px for each px the content is pulled.
     */
    private static final float RESISTANCE = 2f;
    private static final int FAIL_SHOW_MS = 1000;
    private static final int ANIM_MS = 200;

    private int mState = INIT;
    private OnRefreshListener mListener;

    private View mContentView;
    private Pullable mPullable;
    /**
     * Top of the content from the last layout; all offsets are measured from it.
     */
    private int mContentBaseTop;
    private LinearLayout mHeadView;
    private LinearLayout mFootView;
    private ProgressBar mHeadProgress;
    private ProgressBar mFootProgress;
    private TextView mHeadText;
    private TextView mFootText;
    private int mEdgeHeight;

    /**
     * Above 0 while the head shows; below 0 while the foot shows.
     */
    private float mPullDownY = 0;
    private float mPullUpY = 0;
    /**
     * Y of the down event, used for the slop test; mLastY is the Y of the last move, used for
     * per-move deltas.
     */
    private float mDownY;
    private float mLastY;
    private int mTouchSlop;
    /**
     * The current gesture moves the layout; the content got a cancel and sees no more of it.
     */
    private boolean isPulling = false;
    /**
     * Only one animation runs at a time: a new animateTo cancels the old one, so two never fight
     * over the offsets.
     */
    private ValueAnimator mAnimator;

    /**
     * Posted after a failure message. It is removed whenever a new refresh, load or result starts,
     * so a stale hide cannot close the new one.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The slop comes from the system, so a tap or a small jitter never starts a pull.
        mEdgeHeight = ScreenUtils.dp2px(context, EDGE_HEIGHT_DP);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeadText = new TextView(context);
        mHeadView = createEdgeView(context, mHeadProgress, mHeadText);
        mFootProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFootText = new TextView(context);
        mFootView = createEdgeView(context, mFootProgress, mFootText);
        // Hides both progress bars and puts arrows in both texts before anything is shown.
        setState(INIT);
    }

    private LinearLayout createEdgeView(Context context, ProgressBar progressBar, TextView textView) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(ScreenUtils.dp2px(context, 8), 0, 0, 0);
        layout.addView(progressBar);
        layout.addView(textView);
        return layout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the first Pullable child. Without one, mContentView stays null, pull and
        // applyOffset do nothing, and touches pass straight through.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                mContentView = getChildAt(i);
                mPullable = (Pullable) mContentView;
                break;
            }
        }
        // Both edges are added last with no layout rules, so RelativeLayout puts them at the
        // top-left and draws them after the content; applyOffset then moves them to the content's
        // edges.
        addView(mHeadView, new LayoutParams(LayoutParams.MATCH_PARENT, mEdgeHeight));
        addView(mFootView, new LayoutParams(LayoutParams.MATCH_PARENT, mEdgeHeight));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public int getState() {
        return mState;
    }

    /**
     * Shows the head and starts a refresh as if the user had pulled. The listener is told after
     * the current work, so it may be set right after this call, and the content has been laid out
     * by then.
     */
    public void autoRefresh() {
        startRefresh(false);
        post(new Runnable() {
            @Override
            public void run() {
                notifyRefresh();
            }
        });
    }

    public void refreshFinish(int refreshResult) {
        refreshFinish(refreshResult, null);
    }

    public void refreshFinish(int refreshResult, String msg) {
        // An empty msg falls back to the stored failure text, which loadmoreFinish always uses.
        showResult(refreshResult, msg, mHeadText);
    }

    public void loadmoreFinish(int refreshResult) {
        showResult(refreshResult, null, mFootText);
    }

    protected void notifyRefresh() {
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    protected void notifyLoadMore() {
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    private void startRefresh(boolean notify) {
        // Removing the pending hide keeps an old failure message from closing this refresh. The
        // head then animates to exactly one edge height and stays there.
        removeCallbacks(mHideRunnable);
        setState(REFRESHING);
        animateTo(mEdgeHeight, 0, null);
        if (notify) {
            notifyRefresh();
        }
    }

    private void startLoadMore() {
        removeCallbacks(mHideRunnable);
        setState(LOADING);
        // -mEdgeHeight moves the content up by the foot's height, so the foot shows under it.
        animateTo(0, -mEdgeHeight, null);
        notifyLoadMore();
    }

    private void showResult(int result, String msg, TextView textView) {
        removeCallbacks(mHideRunnable);
        // DONE blocks new pulls until hide's animation ends and sets INIT; it also clears both
        // texts before any failure text is written.
        setState(DONE);
        // Success hides at once. A failure shows its message in the head or foot for 1000 ms, then
        // hides.
        if (result == 0) {
            hide();
        } else {
            textView.setText(TextUtils.isEmpty(msg) ? getString("galroren_load_fail") : msg);
            postDelayed(mHideRunnable, FAIL_SHOW_MS);
        }
    }

    private void hide() {
        animateTo(0, 0, new Runnable() {
            @Override
            public void run() {
                // Runs only when the move ends without being cancelled; until then the state stays
                // as it was.
                setState(INIT);
            }
        });
    }

    private void setState(int state) {
        mState = state;
        boolean refreshing = state == REFRESHING;
        boolean loading = state == LOADING;
        mHeadProgress.setVisibility(refreshing ? VISIBLE : GONE);
        mFootProgress.setVisibility(loading ? VISIBLE : GONE);
        if (refreshing) {
            mHeadText.setText(getString("galroren_refreshing"));
        } else if (loading) {
            mFootText.setText(getString("galroren_loading"));
        } else if (state == DONE) {
            mHeadText.setText("");
            mFootText.setText("");
        } else {
            // While pulling, the arrow shows which way to go; it turns once a release would act.
            mHeadText.setText(state == RELEASE_TO_REFRESH ? "\u2191" : "\u2193");
            mFootText.setText(state == RELEASE_TO_LOAD ? "\u2193" : "\u2191");
        }
    }

    private String getString(String key) {
        return KvStore.getInstance().getStringOrResource(getContext(), key);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Offsets are not reset here, so a new gesture in INIT or in a release state goes
                // on from the current offset.
                mDownY = ev.getY();
                mLastY = ev.getY();
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move shorter than the touch slop may still be a tap on the content.
                if (!isPulling && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
                    // mLastY follows the finger inside the slop. For example, with a slop of 16, a
                    // down at 100 and moves to 110 and then 120: the move to 110 only updates
                    // mLastY, and the move to 120 gives dy 10.
                    mLastY = ev.getY();
                    break;
                }
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // pull runs on every move past the slop while the content still gets the events;
                // the first move it accepts turns the gesture into a pull.
                if (pull(dy) && !isPulling) {
                    isPulling = true;
                    // The content gets a copy of this move as ACTION_CANCEL, so a press or scroll
                    // it started ends cleanly; the copy is recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPulling) {
                    isPulling = false;
                    release();
                    // The up is consumed, so the content, already cancelled, never sees a stray
                    // up.
                    return true;
                }
                break;
            default:
                break;
        }
        // Once a pull has taken over, every move stays with this layout.
        if (isPulling) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Moves the head or foot by a finger move of dy px, if a pull is under way or the content
     * allows one to start. Nothing is pulled while a refresh or load runs or a result shows.
     */
    private boolean pull(float dy) {
        // A pull runs only at rest or in an armed state; in REFRESHING, LOADING or DONE it returns
        // false and the content keeps the move.
        if (mPullable == null || (mState != INIT && mState != RELEASE_TO_REFRESH && mState != RELEASE_TO_LOAD)) {
            return false;
        }
        // An open head takes moves in either direction, but a new downward pull needs the foot
        // closed and the content to allow it. For example, with the head at 30 px, a finger move
        // of 20 px up gives 30 - 10 = 20; moving further up clamps it at 0.
        if (mPullDownY > 0 || (mPullUpY == 0 && dy > 0 && mPullable.canPullDown())) {
            mPullDownY = Math.max(0, mPullDownY + dy / RESISTANCE);
            // Example at 3x density, where mEdgeHeight is 150 px: a finger move of 300 px down
            // pulls 150 px and arms the refresh; dropping below 150 goes back to INIT.
            setState(mPullDownY >= mEdgeHeight ? RELEASE_TO_REFRESH : INIT);
        } else if (mPullUpY < 0 || (dy < 0 && mPullable.canPullUp())) {
            mPullUpY = Math.min(0, mPullUpY + dy / RESISTANCE);
            // The foot works the same way with a negative offset: -150 px or further arms the
            // load.
            setState(-mPullUpY >= mEdgeHeight ? RELEASE_TO_LOAD : INIT);
        } else {
            return false;
        }
        applyOffset();
        return true;
    }

    private void release() {
        // An armed state starts the work; any other state slides the head or foot back.
        if (mState == RELEASE_TO_REFRESH) {
            startRefresh(true);
        } else if (mState == RELEASE_TO_LOAD) {
            startLoadMore();
        } else {
            hide();
        }
    }

    private void animateTo(final float pullDownY, final float pullUpY, final Runnable endAction) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The move starts from the current offsets, so one cut off halfway goes on from where it
        // stood.
        final float startDown = mPullDownY;
        final float startUp = mPullUpY;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIM_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The offset changes linearly with the fraction: going from 150 to 0, at fraction
                // 0.4 the offset is 90.
                mPullDownY = startDown + (pullDownY - startDown) * fraction;
                mPullUpY = startUp + (pullUpY - startUp) * fraction;
                applyOffset();
            }
        });
        if (endAction != null) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean isCancelled = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    isCancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A cancelled move was replaced by a newer one, which sets the state itself.
                    if (!isCancelled) {
                        endAction.run();
                    }
                }
            });
        }
        mAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mContentView != null) {
            // Read after the parent's layout, which puts the content back at its laid-out top; the
            // pull is then applied again on top of it.
            mContentBaseTop = mContentView.getTop();
        }
        applyOffset();
    }

    /**
     * Places the content moved by the pull, the head just above it and the foot just below it.
     */
    private void applyOffset() {
        if (mContentView == null) {
            return;
        }
        // Example: content laid out at top 0 with the head pulled 90 px, and mEdgeHeight 150. The
        // content moves to 90, the head's top to 90 - 150 = -60, and the foot to 90 plus the
        // content height.
        int top = mContentBaseTop + (int) (mPullDownY + mPullUpY);
        // Moved rather than laid out again, so that a layout a view has asked for still runs.
        mContentView.offsetTopAndBottom(top - mContentView.getTop());
        mHeadView.offsetTopAndBottom(top - mEdgeHeight - mHeadView.getTop());
        mFootView.offsetTopAndBottom(top + mContentView.getHeight() - mFootView.getTop());
    }
}
