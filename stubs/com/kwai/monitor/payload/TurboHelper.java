// Stand-in for the Kwai ad-monitor SDK's TurboHelper (com.kwai.monitor), which reads the channel
// that Kwai's packaging tool stamps into the APK. Builds of this project are never stamped by that
// tool, so there is no Kwai channel to read and getChannel gives "".
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {

    public static String getChannel(Context context) {
        return "";
    }
}
