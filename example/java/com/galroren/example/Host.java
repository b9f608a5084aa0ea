/*
 * Drives the Android side of a Robolectric run from a single thread. launch builds, sets up and
 * records an activity. pump repeatedly idles the main looper and then, in a fixed order, answers
 * permission requests, starts the activities the code asked for, delivers results of finished
 * ones, destroys finished activities and saves screenshots, until a condition holds or time runs
 * out. The static lists and identity maps are state shared by those steps across the whole JVM, so
 * reset must run before a new run. The lookup and input helpers let a run act as the player
 * between pumps.
 */
package com.galroren.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What Android and the player do around the game under Robolectric: runs the main looper while
 * the SDK's background work goes on, starts the activities the code asks for, answers the runtime
 * permission requests with "allow", and saves a PNG of each SDK window when it first shows
 * (target/shots/).
 */
public final class Host {
    /**
     * Every activity launched, in launch order, including finished ones. allow reads index 0, so
     * at least one launch must come before a permission screen is answered.
     */
    public static final List<Activity> activities = new ArrayList<>();
    /** The intents for other apps (no component of this app), in order. */
    public static final List<Intent> sent = new ArrayList<>();
    /**
     * Windows already saved, keyed by object identity so each activity or dialog is shot once
     * however its equals behaves.
     */
    private static final Map<Object, Boolean> shot = Collections.synchronizedMap(new IdentityHashMap<>());
    /**
     * Requests already answered, by identity, because getLastRequestedPermission keeps returning
     * the same last request on every pass.
     */
    private static final Map<ShadowActivity.PermissionsRequest, Boolean> answered = new IdentityHashMap<>();
    /** The controllers of the launched activities that are not yet destroyed. */
    private static final Map<Activity, ActivityController<?>> controllers = new IdentityHashMap<>();
    /**
     * When false, pump skips screenshots entirely.
     */
    public static boolean shots = true;

    private Host() {}

    /**
     * setup() takes the activity through create, start and resume, so its onCreate work has
     * already begun when launch returns. The controller is kept so destroyFinished can complete
     * the lifecycle later.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        T activity = controller.get();
        activities.add(activity);
        controllers.put(activity, controller);
        return activity;
    }

    /** Forgets the activities and windows of an earlier run in this JVM. */
    public static void reset() {
        activities.clear();
        sent.clear();
        shot.clear();
        answered.clear();
        controllers.clear();
        // awaitingResult is static state too; leaving it would deliver results to activities of an
        // earlier run.
        awaitingResult.clear();
        // The game's callbacks are cleared as well, so received matches only what this run
        // produced.
        GameActivity.callbacks.clear();
    }

    /** The showing dialog of that class, or null. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        // Dismissed dialogs stay in the shown-dialogs list, hence the isShowing check. The first
        // match that is still showing wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** The showing dialog fragment of that class (the SDK's BaseAnimationDialog dialogs), or null. */
    public static <T extends android.app.DialogFragment> T fragment(Class<T> type) {
        // A fragment counts only when its dialog exists and is showing, so one not yet shown or
        // already dismissed is skipped. Activities are searched in launch order.
        for (Activity activity : new ArrayList<>(activities)) {
            for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && ((android.app.DialogFragment) fragment).getDialog() != null
                        && ((android.app.DialogFragment) fragment).getDialog().isShowing()) {
                    return type.cast(fragment);
                }
            }
        }
        return null;
    }

    /** The view of that id name (as the SDK's resources name it) under root. */
    public static <T extends View> T view(View root, String idName) {
        // Resolves the id name at run time against the context's package, so SDK ids need no R
        // class. A missing view fails the run with the id name instead of returning null.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        T view = root.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + idName);
        }
        return view;
    }

    /** The player taps the view of that id name in the dialog. */
    public static void tap(Dialog dialog, String idName) {
        System.out.println("[host] tap " + idName);
        // performClick runs the click listener at once, but anything it posts runs only on the
        // next pump.
        view(dialog.getWindow().getDecorView(), idName).performClick();
    }

    /** The player types text into the field of that id name in the dialog. */
    public static void type(Dialog dialog, String idName, String text) {
        System.out.println("[host] type " + idName + " " + text);
        Host.<TextView>view(dialog.getWindow().getDecorView(), idName).setText(text);
    }

    /** The player drags the view by dy pixels (negative: upwards) and lets go. */
    public static void drag(View view, float dy) {
        // Synthesizes a gesture at the view's centre: a down, ten moves 16 ms apart each adding a
        // tenth of dy, then an up at 176 ms. For example, dy = -300 on a view 200 pixels high
        // takes y from 100 through 70, 40, … to -200.
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 176, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The text of the latest toast, a plain one or the SDK's own toast view. */
    public static String toast() {
        // A toast with its own view is the SDK's, so its text is read from the named TextView.
        // With no toast or no custom view, the shadow's recorded text is returned.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = view(toast.getView(), "galroren_pay_toast_message_tv");
        return text.getText().toString();
    }

    /** Whether the game has received a callback starting with that text. */
    public static boolean received(String callback) {
        // Prefix match, so "onAuth" matches both onAuthSuccess and onAuthFailed.
        return GameActivity.callbacks.stream().anyMatch(c -> c.startsWith(callback));
    }

    /** Runs until the condition holds or the time is up; returns the condition. */
    public static boolean pump(long millis, BooleanSupplier until) {
        // Each pass first idles the main looper so that posted work, including results from
        // background threads, runs before the helpers look at the new state.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            answerPermissions();
            startRequested();
            // Results go back before destroyFinished runs, so a finished activity's result code
            // and intent are read while it is still alive.
            deliverResults();
            destroyFinished();
            if (shots) {
                shootNewWindows();
            }
            // Checked after the steps, so the condition sees this pass's effects, and one full
            // pass always runs even with millis 0.
            if (until.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // Real time passes between passes so the SDK's background threads can finish and
                // post their work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void startRequested() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every intent started through the application's shadow. The system permission
        // screen is answered by allow, intents with no component are recorded as sent elsewhere,
        // and the rest are launched by class name.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (PERMISSIONS.equals(next.getAction())) {
                allow(next);
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("[host] sent to another app: " + next);
                sent.add(next);
                continue;
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                System.out.println("[host] start " + type.getName());
                Activity caller = callerFor(next);
                Activity started = launch(type, next);
                // Only an intent started for a result has a caller; the pair is stored so
                // deliverResults can answer it once the new activity finishes.
                if (caller != null) {
                    awaitingResult.put(started, new Object[]{caller, next});
                }
            } catch (ClassNotFoundException e) {
                System.out.println("[host] not started (no class): " + next);
            }
        }
    }

    /** Activities started for a result, with the activity that asked and the intent it asked with. */
    private static final Map<Activity, Object[]> awaitingResult = new IdentityHashMap<>();

    /** The live activity that started this intent for a result, or null. */
    private static Activity callerFor(Intent intent) {
        // Peeks each live activity's for-result queue and consumes the head only when it
        // filterEquals the intent, which ignores extras. Two requests that differ only in extras
        // therefore match the first asker found.
        for (Activity activity : activities) {
            ShadowActivity.IntentForResult asked = shadowOf(activity).peekNextStartedActivityForResult();
            if (!activity.isFinishing() && asked != null && asked.intent.filterEquals(intent)) {
                shadowOf(activity).getNextStartedActivityForResult();
                return activity;
            }
        }
        return null;
    }

    /** An activity started for a result that has finished: its result goes back to the one that asked. */
    private static void deliverResults() {
        // Iterates a copy because matched entries are removed while looping. Each finished
        // activity's code and intent go to the caller's shadow with the original request, which
        // reaches the caller's onActivityResult.
        for (Activity started : new ArrayList<>(awaitingResult.keySet())) {
            if (started.isFinishing()) {
                Object[] asked = awaitingResult.remove(started);
                Activity caller = (Activity) asked[0];
                System.out.println("[host] result " + shadowOf(started).getResultCode() + " of " + started.getClass().getSimpleName() + " to " + caller.getClass().getSimpleName());
                shadowOf(caller).receiveResult((Intent) asked[1], shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
            }
        }
    }

    /** A finished activity is paused, stopped and destroyed, as Android does once it has gone (its result was delivered). */
    private static void destroyFinished() {
        // controllers.remove makes this run once per activity. The activity stays in activities,
        // so the fragment and dialog lookups still walk it.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.isFinishing() && controllers.containsKey(activity)) {
                System.out.println("[host] destroy " + activity.getClass().getSimpleName());
                controllers.remove(activity).pause().stop().destroy();
            }
        }
    }

    /**
     * The intent action a runtime permission request starts the system screen with; startRequested
     * and allow match on it.
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * The player allows what was asked through the system's permission screen. An activity's own
     * request was answered in answerPermissions; a fragment's is handed to the fragments.
     */
    private static void allow(Intent request) {
        // Answering activity-level requests first lets the loop below recognise them. The do-while
        // discards the first activity's for-result entries until it reaches the permission screen.
        // When the screen's request code and names match a request already answered, it returns,
        // since that activity was told already. Otherwise all names are granted, and every
        // fragment of every activity receives the result, because which fragment asked is not
        // known.
        answerPermissions();
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(activities.get(0)).getNextStartedActivityForResult();
        } while (asked != null && !PERMISSIONS.equals(asked.intent.getAction()));
        for (ShadowActivity.PermissionsRequest own : answered.keySet()) {
            if (asked == null || (own.requestCode == asked.requestCode && Arrays.equals(own.requestedPermissions, names))) {
                return;
            }
        }
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        System.out.println("[host] allow " + Arrays.toString(names));
        for (Activity activity : new ArrayList<>(activities)) {
            for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
                fragment.onRequestPermissionsResult(asked.requestCode, names, results);
            }
        }
    }

    private static void answerPermissions() {
        for (Activity activity : new ArrayList<>(activities)) {
            // Only the latest request per activity is visible, so if one activity asks twice
            // between passes, only the later request is answered.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || answered.containsKey(request)) {
                continue;
            }
            answered.put(request, true);
            Application app = RuntimeEnvironment.getApplication();
            // Granted at the application before the callback, so a permission check inside
            // onRequestPermissionsResult already reports granted.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            System.out.println("[host] allow " + Arrays.toString(request.requestedPermissions));
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    private static void shootNewWindows() {
        for (Activity activity : new ArrayList<>(activities)) {
            // The game's own activity is never shot; each other live activity is shot once.
            if (!(activity instanceof GameActivity) && !shot.containsKey(activity) && !activity.isFinishing()) {
                shot.put(activity, true);
                save(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            }
        }
        // Maps each fragment's dialog to the fragment's class name, so its picture is named after
        // the fragment instead of the generic dialog class.
        Map<Dialog, String> fragments = new IdentityHashMap<>();
        for (Activity activity : new ArrayList<>(activities)) {
            for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (fragment instanceof android.app.DialogFragment && ((android.app.DialogFragment) fragment).getDialog() != null) {
                    fragments.put(((android.app.DialogFragment) fragment).getDialog(), fragment.getClass().getSimpleName());
                }
            }
        }
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (!shot.containsKey(dialog) && dialog.isShowing()) {
                shot.put(dialog, true);
                save(fragments.getOrDefault(dialog, dialog.getClass().getSimpleName()), dialog.getWindow().getDecorView());
            }
        }
    }

    private static void save(String name, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        File dir = new File("target/shots");
        dir.mkdirs();
        // Numbers repeats by name: the first LoginDialog gives LoginDialog.png, the second
        // LoginDialog-2.png.
        Integer seen = saved.merge(name, 1, Integer::sum);
        File file = new File(dir, seen == 1 ? name + ".png" : name + "-" + seen + ".png");
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A failed write is only printed, and the run goes on.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("[host] shot " + file.getPath());
        } catch (Exception e) {
            System.out.println("[host] shot failed " + file + ": " + e);
        }
    }

    /**
     * Count of pictures saved per name, which save uses to number repeats.
     */
    private static final Map<String, Integer> saved = new HashMap<>();
}
