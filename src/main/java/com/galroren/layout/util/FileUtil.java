/*
 * Copies asset files or plain files to storage paths, reads a GBK text stream into a string,
 * appends timestamped log lines and encrypted payment records to dated files, and picks or creates
 * folders and media entries for photos. Every method is static and independent, with no shared
 * state. Each writer creates missing parent folders before it opens its stream. Failures are
 * caught inside each method and only printed or logged, so a caller gets no exception and can only
 * check the resulting file.
 */
package com.galroren.layout.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.raldanor.log.Logger;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.constant.FileConstants;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database.RSACodeHelper;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.main.YLGame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class FileUtil {

	/**
	 * 将Asset目录下的文件拷贝到指定路径
	 * 
	 * @param assetFileName
	 *            Asset目录下的文件名
	 * @param sdOutPath
	 *            拷贝完成之后的输出路径(包括文件名)
	 */
	public static void assetFile2Out(Context mContext, String assetFileName, String sdOutPath) {
		// Any failure, such as a missing asset or an unwritable path, is printed and swallowed, so
		// the caller sees a normal return.
		try {
			File f = new File(sdOutPath);
			// When sdOutPath has no directory part, getParent() returns null, new File(null)
			// throws NullPointerException, and the catch ends the copy.
			File fileFather = new File(f.getParent()); // 建立文件夹
			fileFather.mkdirs();
			OutputStream myOutput = new FileOutputStream(sdOutPath);
			InputStream myInput = mContext.getAssets().open(assetFileName);
			// transfer bytes from the inputfile to the outfile
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at end of stream; a 2500-byte asset
			// is written as 1024, 1024 and 452 bytes.
			int length = myInput.read(buffer);
			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}
			myOutput.flush();
			myInput.close();
			myOutput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same chunked copy as assetFile2Out, but the source is a file path; mContext is not used
	 * here.
	 */
	public static void inputFile2Out(Context mContext,String inputPath,String sdOutPath){
		try {
			File f = new File(sdOutPath);
			File fileFather = new File(f.getParent()); // 建立文件夹
			fileFather.mkdirs();
			OutputStream myOutput = new FileOutputStream(sdOutPath);
			InputStream myInput = new FileInputStream(inputPath);
			// transfer bytes from the inputfile to the outfile
			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);
			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}
			myOutput.flush();
			myInput.close();
			myOutput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//read file
    public static String getTXT2String(InputStream instr){
        // Rebuilds the text line by line and appends "\n" after each line, so "\r\n" endings
        // become "\n" and a last line without a terminator gains one.
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(instr, "gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader bufReader = new BufferedReader(inputReader);
        String line="";
        String Result="";
        try {
        	while((line = bufReader.readLine()) != null)
        		Result += line + "\n";
		} catch (IOException e) {
			e.printStackTrace();
		}
        try {
        	// Closes the caller's stream too, so instr cannot be reused after this call.
        	bufReader.close();
        	instr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        // If reading fails partway, the lines read before the error are still returned.
        return Result;
    }
	
	/**
	 * Appends one line of the form info||||||time||||||str to a Log.txt file inside a folder named
	 * by the current yyyy-MM-dd date.
	 */
	public static void writeCharToLogFile(String info,String str){
		// "hh" is the 12-hour hour with no AM/PM marker, so 14:05 and 02:05 both format as 02:05.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		SimpleDateFormat dDateFormat = new SimpleDateFormat("yyyy-MM-dd");
String tString = sDateFormat.format(new Date());
String dString = dDateFormat.format(new Date());
		try {
			String psCodeString = info + "||||||" + tString + "||||||" + str + "\n";
			String logFilePath;
			// The root comes from TelephoneUtil.hasSDCard(): external storage when it returns
			// true, otherwise the download cache directory.
			if(TelephoneUtil.hasSDCard()){
				logFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileConstants.YL_FOLDER_PATH + File.separator + FileConstants.YL_LOG_PATH + 
						File.separator + HXContants.PACKAGE_NAME + File.separator + dString + File.separator + "Log" + ".txt";
			}else{
				logFilePath = Environment.getDownloadCacheDirectory().getAbsolutePath() + File.separator + FileConstants.YL_FOLDER_PATH + File.separator + FileConstants.YL_LOG_PATH + 
						File.separator + HXContants.PACKAGE_NAME + File.separator + dString + File.separator + "Log" + ".txt";
			}
			
			File fileLog = new File(logFilePath);
			// Folders are created only for a missing file, and the stream opens in append mode, so
			// calls on the same day add to one file.
			if (!fileLog.exists()) {
				File dirFile = new File(fileLog.getParent());
				dirFile.mkdirs();
				fileLog.createNewFile();
			}
			FileOutputStream outStream = new FileOutputStream(fileLog, true);
			outStream.write(psCodeString.getBytes());
			outStream.close();
		} catch (Exception e) {
			// A failure only leaves a logcat message, and the entry is lost.
			Log.i("YLSuperSDK_LBWan", "日志录入文件失败");
		}
	}
	
	/**
	 * Inserts a JPEG row named with the current milliseconds into the shared external images
	 * collection and returns its content Uri, or null if the resolver rejects the insert; image
	 * bytes are then written through that Uri.
	 */
	public static Uri insertExternalStorageImage(Context mContext){
		ContentValues values = new ContentValues();
		values.put(
			MediaStore.Images.Media.DISPLAY_NAME,
			"HXOS_IMAGE_" + System.currentTimeMillis()
		);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		
		Context context = mContext.getApplicationContext();
		ContentResolver resolver = context.getContentResolver();
		return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	/**
	 * 获取拍照图片存储路径
	 */
	public static String getPhotoPath(Context mContext){
		boolean isLegacyCompatibility = false;
		try {
			// On API 29 and above, isExternalStorageLegacy tells whether the app still runs in
			// legacy storage mode; if the call throws, the flag stays false.
			if (Build.VERSION.SDK_INT >= 29) {//表示是否启用临时兼容模式
				isLegacyCompatibility = Environment.isExternalStorageLegacy();
			}
		} catch (Exception e) {
		}
		String path;
        // Three outcomes: API 29+ without legacy mode uses the app's external Documents folder;
        // otherwise a mounted card uses the external cache and anything else uses the internal
        // cache. On API 28 with a mounted card, the path lands under getExternalCacheDir().
        if (Build.VERSION.SDK_INT >= 29 && !isLegacyCompatibility) {
			path = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator + FileConstants.YL_FOLDER_PATH + File.separator + FileConstants.YL_PIC_PATH;
		} else {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				path = mContext.getExternalCacheDir().getPath() + File.separator + FileConstants.YL_FOLDER_PATH + File.separator + FileConstants.YL_PIC_PATH;
			}else{
				path = mContext.getCacheDir().getPath() + File.separator + FileConstants.YL_FOLDER_PATH + File.separator + FileConstants.YL_PIC_PATH;
			}
		}
		
		File file = new File(path);
		// The mkdirs result is ignored, and the path is returned either way.
		file.mkdirs();
		return path;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static void writeToFile(String yOrder,String gOrder,long time,String status) {
		try {
			String logFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileConstants.YL_FOLDER_PATH + 
					File.separator + FileConstants.YL_LOG_PATH;
			File file = new File(logFilePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
			String dateNowStr = sDateFormat.format(new Date());
			logFilePath = logFilePath + File.separator + "PLog"+dateNowStr+".txt";
			Logger.i(logFilePath);
			File fileLog = new File(logFilePath);
			if (!fileLog.exists()) {
				fileLog.createNewFile();
			}
			
			UserInfo info = UserHelper.getUserInfo();
			// Without a stored user, an empty UserInfo is used, so the record is still written
			// with its default id and name.
			if (info==null) {
				info = new UserInfo();
			}
			
			JSONObject jsonObject = new JSONObject();
			// Appending "" turns a null value into the text "null" rather than omitting the key.
			jsonObject.put("userId", info.getUserID()+"");
			jsonObject.put("userName", info.getUserName()+"");
			jsonObject.put("googleOrderId", gOrder+"");
			jsonObject.put("ylOrderId", yOrder+"");
			SimpleDateFormat adf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			// time is taken as milliseconds since the epoch, as Date(long) expects.
			String payDate = adf.format(new Date(time));
			jsonObject.put("payDate", payDate+"");
			jsonObject.put("status", status);
			String jsonStr = jsonObject.toString();
			Logger.i(jsonStr);
			// The JSON is encrypted by RSACodeHelper with the app context and wrapped in "{[" and
			// "]}" with no newline, so those markers are the only boundary between records in the
			// file.
			jsonStr = "{["+RSACodeHelper.encrypt(jsonStr,YLGame.getContext())+"]}";
			FileOutputStream outStream = new FileOutputStream(fileLog, true);
			outStream.write(jsonStr.getBytes());
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
