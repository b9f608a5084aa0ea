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
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
    public static final List<Activity> activities = new ArrayList<>();
    private static final Map<Object, Boolean> shot = Collections.synchronizedMap(new IdentityHashMap<>());
    private static final Map<Object, Boolean> answered = new IdentityHashMap<>();
    public static boolean shots = true;

    private Host() {}

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        activities.add(activity);
        return activity;
    }

    /** Runs until the condition holds or the time is up; returns the condition. */
    public static boolean pump(long millis, BooleanSupplier until) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            startRequested();
            answerPermissions();
            if (shots) {
                shootNewWindows();
            }
            if (until.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void startRequested() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                System.out.println("[host] not started (no component): " + next);
                continue;
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                System.out.println("[host] start " + type.getName());
                launch(type, next);
            } catch (ClassNotFoundException e) {
                System.out.println("[host] not started (no class): " + next);
            }
        }
    }

    private static void answerPermissions() {
        for (Activity activity : new ArrayList<>(activities)) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || answered.containsKey(request)) {
                continue;
            }
            answered.put(request, true);
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            System.out.println("[host] allow " + Arrays.toString(request.requestedPermissions));
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    private static void shootNewWindows() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!(activity instanceof GameActivity) && !shot.containsKey(activity) && !activity.isFinishing()) {
                shot.put(activity, true);
                save(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            }
        }
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (!shot.containsKey(dialog) && dialog.isShowing()) {
                shot.put(dialog, true);
                save(dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
            }
        }
    }

    private static void save(String name, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        File dir = new File("target/shots");
        dir.mkdirs();
        Integer seen = saved.merge(name, 1, Integer::sum);
        File file = new File(dir, seen == 1 ? name + ".png" : name + "-" + seen + ".png");
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("[host] shot " + file.getPath());
        } catch (Exception e) {
            System.out.println("[host] shot failed " + file + ": " + e);
        }
    }

    private static final Map<String, Integer> saved = new HashMap<>();
}
