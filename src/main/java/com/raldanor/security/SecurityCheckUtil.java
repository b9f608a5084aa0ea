/*
 * Gathers independent checks of the process's environment behind one lazily created instance, each
 * returning a flag or value that the caller acts on. The checks read the signing certificate and
 * the debuggable flag from the package manager, probe a port by connecting to it, look for
 * test-key build tags and su binaries, and inspect a fresh exception's stack and the system class
 * loader for Xposed. They also scan /proc/self/maps and /proc/self/status. No check keeps state,
 * and the two /proc readers share fileHasLine and close, where a read failure is printed and
 * counts as a negative result.
 */
package com.raldanor.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Checks of the app's run environment: signature, debugging, root, Xposed, tracing.
 */
public class SecurityCheckUtil {

    /**
     * Fully qualified class name, matched as a substring of stack frame class names and loaded by
     * name in tryShutdownXposed.
     */
    private static final String XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge";

    private static SecurityCheckUtil singleInstance;

    private SecurityCheckUtil() {}

    public static SecurityCheckUtil getSingleInstance() {
        if (singleInstance == null) {
            singleInstance = new SecurityCheckUtil();
        }
        return singleInstance;
    }

    /**
     * The app's first signing certificate as hex text, or null when it cannot be read.
     */
    public String getSignature(Context context) {
        try {
            // GET_SIGNATURES asks for the signing certificates, but only the first one is returned
            // as toCharsString's hex text, so an app signed with several certificates is described
            // by its first alone.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            return info.signatures[0].toCharsString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean checkIsDebugVersion(Context context) {
        // Bit test on the manifest flags: true whenever the app was built debuggable, whether or
        // not a debugger is attached now.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean checkIsDebuggerConnected() {
        return android.os.Debug.isDebuggerConnected();
    }

    /**
     * Whether something listens on host:port (a connection succeeds).
     */
    public boolean isPortUsing(String host, int port) throws UnknownHostException {
        // The host lookup sits outside the try, so an unknown host throws UnknownHostException to
        // the caller instead of counting as an unused port.
        InetAddress address = InetAddress.getByName(host);
        Socket socket = null;
        try {
            // This constructor connects at once, so a refused or failed connection lands in the
            // IOException branch and reports the port as unused.
            socket = new Socket(address, port);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // The probe socket is closed on the success path before the result leaves; a failed
            // close is only printed and does not change the answer.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A build signed with test keys, or an su binary on one of the usual paths.
     */
    public boolean isRoot() {
        // Build.TAGS may be null, hence the check, and a matching tag ends the test before any
        // file is looked at.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
                "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"};
        // The existence of any one listed path is enough; the file is neither run nor checked for
        // being executable.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Xposed shows in the stack of any call it hooks, so a thrown exception's stack reveals it.
     */
    public boolean isXposedExistByThrow() {
        try {
            // The exception is thrown only to capture the current call stack, which is then walked
            // frame by frame.
            throw new Exception("xposed check");
        } catch (Exception e) {
            for (StackTraceElement element : e.getStackTrace()) {
                if (element.getClassName().contains(XPOSED_BRIDGE)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns Xposed's hooks off through XposedBridge.disableHooks.
     *
     * @return true when Xposed is loaded and could not be turned off
     */
    public boolean tryShutdownXposed() {
        Class<?> bridge;
        try {
            // A ClassNotFoundException means XposedBridge is not visible to the system class
            // loader, and it is reported as false, the same value as a successful shutdown.
            bridge = ClassLoader.getSystemClassLoader().loadClass(XPOSED_BRIDGE);
        } catch (ClassNotFoundException e) {
            return false;
        }
        try {
            Field disableHooks = bridge.getDeclaredField("disableHooks");
            disableHooks.setAccessible(true);
            // The null receiver sets the static field to true. Any reflection failure here, such
            // as a missing field or denied access, turns into a true result.
            disableHooks.set(null, Boolean.TRUE);
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Whether a library whose path contains soName is mapped into this process.
     */
    public boolean hasReadProcMaps(String soName) {
        // The match is a substring test per line, so soName may be a full path or only a file
        // name, and it also matches longer paths that contain it.
        return fileHasLine("/proc/self/maps", soName);
    }

    /**
     * Whether a tracer (debugger, ptrace) is attached: TracerPid in /proc/self/status is not 0.
     */
    public boolean readProcStatus() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/status"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("TracerPid:")) {
                    // The text after the TracerPid: prefix is trimmed and compared with "0", so
                    // for example "TracerPid:\t1234" yields true. A file without that line, or one
                    // that cannot be read, yields false.
                    return !"0".equals(line.substring("TracerPid:".length()).trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(reader);
        }
        return false;
    }

    /**
     * Reads path line by line and stops at the first line containing text; the reader is closed
     * through close on every path.
     */
    private boolean fileHasLine(String path, String text) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(text)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(reader);
        }
        return false;
    }

    /**
     * Accepts null so that finally blocks can call it even when opening the file failed.
     */
    private void close(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
