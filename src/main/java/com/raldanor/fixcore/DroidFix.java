/*
 * init picks the private directory for optimized patch dex, and installPatch calls it on first use
 * if it was not called. installPatch loads the patch through a DexClassLoader parented by the app
 * loader, then replaces the app loader's private dexElements array with the patch's elements
 * followed by the app's. Every outcome is logged rather than thrown.
 */
package com.raldanor.fixcore;

import android.content.Context;

import com.raldanor.log.Logger;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * Class hot-fix: the dex of a patch APK is put in front of the app's own dex files, so its classes
 * replace the app's from the next class load on. This needs the app to run from a dex class loader
 * (a device); anywhere else (a JVM test host such as Robolectric) the patch is not installed and
 * this is logged.
 */
public class DroidFix {

    /**
     * Shared by all patches; set by init or by the first installPatch.
     */
    private static File optimizedDir;

    public static void init(Context context) {
        optimizedDir = context.getDir("droidfix_opt", Context.MODE_PRIVATE);
        Logger.i("DroidFix.init: optimized dex dir " + optimizedDir);
    }

    public static void installPatch(Context context, File patch) {
        if (!patch.isFile()) {
            Logger.e("DroidFix.installPatch: no patch file " + patch);
            return;
        }
        ClassLoader appLoader = context.getClassLoader();
        if (!(appLoader instanceof BaseDexClassLoader)) {
            Logger.e("DroidFix.installPatch: the app runs from " + appLoader.getClass().getName()
                    + ", not from dex, so " + patch + " is not installed");
            return;
        }
        if (optimizedDir == null) {
            init(context);
        }
        try {
            // Loading the patch this way makes the runtime build its dex elements, which are then
            // read from its pathList.
            DexClassLoader patchLoader = new DexClassLoader(patch.getAbsolutePath(),
                    optimizedDir.getAbsolutePath(), null, appLoader);
            Object appPathList = getField(BaseDexClassLoader.class, appLoader, "pathList");
            Object patchPathList = getField(BaseDexClassLoader.class, patchLoader, "pathList");
            Field elementsField = appPathList.getClass().getDeclaredField("dexElements");
            elementsField.setAccessible(true);
            Object appElements = elementsField.get(appPathList);
            Object patchElements = elementsField.get(patchPathList);
            int patchLength = Array.getLength(patchElements);
            int appLength = Array.getLength(appElements);
            // Same element type as the app's array; the patch's entries go first because class
            // lookup walks the array in order and stops at the first dex that has the class.
            Object merged = Array.newInstance(appElements.getClass().getComponentType(), patchLength + appLength);
            System.arraycopy(patchElements, 0, merged, 0, patchLength);
            System.arraycopy(appElements, 0, merged, patchLength, appLength);
            // Only this assignment changes the app loader, so a failure in any reflective step
            // before it leaves the original elements in place.
            elementsField.set(appPathList, merged);
            Logger.i("DroidFix.installPatch: installed " + patch);
        } catch (Exception e) {
            // Private fields missing on the running system end up here and are only logged.
            Logger.e("DroidFix.installPatch: " + patch + " not installed: " + e);
        }
    }

    private static Object getField(Class<?> owner, Object target, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
