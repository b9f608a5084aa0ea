/*
 * Holds the SDK version string and the relative folder paths for logs, pictures and native
 * libraries, all nested under one root folder name.
 */
package com.raldanor;

import java.io.File;

public class Constants {
  public final static String JAR_VERSION = "1.0.43";
  public static String PUDDING_FOLDER_PATH = "Pudding";
  public static String LOG_FOLDER_PATH = Constants.PUDDING_FOLDER_PATH + File.separator + "Pudding_Log";
  public static String LOG_PIC_PATH = Constants.PUDDING_FOLDER_PATH + File.separator + "Pudding_Picture";
  public static String JNI_PATH = Constants.PUDDING_FOLDER_PATH + File.separator + "Pudding_Jni";
}
