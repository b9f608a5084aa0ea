package com.galroren.layout.constant;

import java.io.File;

/**
 *
 * 类描述: 文件管理的常量
 */
public class FileConstants {

	/**
	 * 资源包的MD5校验值
	 */
	public static final String RES_MD5_VALUE = "1012e8e5f1e97701dfe9d5615eedc440";

	/** SDK文件夹名称 */
	public static String YL_FOLDER_PATH = "YLGameOSSDK";

	/** 闪退文件夹名称 */
	public static String YL_CRASH_PATH = "Crash";

	/** 日志文件夹名称 */
	public static String YL_LOG_PATH = "Log";

	/** 公共文件夹名称 */
	public static String YL_PUBLIC_PATH = "Public";

	/** 存储数据库的文件夹名称 */
	public static String YL_DB_PATH = "DataBase";

	/** 存储图片文件夹名称 */
	public static String YL_PIC_PATH = "Picture";

	/** 资源文件夹名称 */
	public static String YL_RES_PATH = "Resource";

	/** 资源包解压后的文件夹路径 */
	public static String YL_RES_APK_UNZIP_PATH =
			YL_FOLDER_PATH + File.separator + YL_RES_PATH + File.separator + "UnZip";

	/** YL_RES_APK_UNZIP_PATH文件夹所对应的lib文件夹名字 */
	public static String YL_RES_APK_LIB_PATH = YL_RES_APK_UNZIP_PATH + File.separator + "lib";

	/** YL_RES_APK_UNZIP_PATH文件夹所对应的assets文件夹名字 */
	public static String YL_RES_APK_ASSETS_PATH = YL_RES_APK_UNZIP_PATH + File.separator + "assets";

	/** 资源包的文件名 */
	public static String YL_RES_NAME = "YLOS_Library_Res" + ".apk";

	/** 资源包的相对路径 */
	public static String YL_RES_URI = YL_FOLDER_PATH + File.separator + YL_RES_PATH + File.separator + YL_RES_NAME;
}
