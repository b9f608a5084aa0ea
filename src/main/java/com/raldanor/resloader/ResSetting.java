/*
 * Holds the resource package settings in one lazily created shared instance. init stores all six
 * values together, and the two getters read back the resource path and the assets path, which stay
 * null until init has run.
 */
package com.raldanor.resloader;

/**
 * Where the SDK's resource package lives, as given by PUDApi.initResLoader.
 */
public class ResSetting {

    private static ResSetting instance;

    private String resPath;
    private String resPackageName;
    private String resMd5;
    private boolean debug;
    private String libPath;
    private String assetsPath;

    private ResSetting() {}

    public static ResSetting getInstance() {
        if (instance == null) {
            instance = new ResSetting();
        }
        return instance;
    }

    /**
     * Each call replaces every value at once, including any passed as null, so a later call fully
     * overrides an earlier one.
     */
    public void init(String resPath, String resPackageName, String resMd5, boolean debug, String libPath, String assetsPath) {
        this.resPath = resPath;
        this.resPackageName = resPackageName;
        this.resMd5 = resMd5;
        this.debug = debug;
        this.libPath = libPath;
        this.assetsPath = assetsPath;
    }

    public String getResPath() {
        return resPath;
    }

    public String getAssetsPath() {
        return assetsPath;
    }
}
