/*
 * Streams the body of one URL into a file on the AsyncTask background thread and relays progress,
 * completion and failure to a YLOSRequestCallBack. The background loop posts Messages to
 * progressHandler, which forwards each one to the callback. setCancelled can stop the copy loop
 * between reads.
 */
package com.galroren.gamesdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.galroren.gamesdk.callback.YLOSRequestCallBack;
import com.galroren.gamesdk.constants.YLOSResponseConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask {
	private Context context;
	private String url;
	private String filePath;
	private String extra;
	private YLOSRequestCallBack callback;
	private boolean cancelled = false;

	public FileDownloadTask(Context context, String url, String filePath, String extra, YLOSRequestCallBack callback) {
		this.context = context;
		this.url = url;
		this.filePath = filePath;
		this.extra = extra;
		this.callback = callback;
	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that constructs the task, and the callback runs there. STATUS_INTERCEPT falls through into
	 * default, which only breaks.
	 */
	private Handler progressHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case YLOSResponseConstants.STATUS_REFRESH_PROGRESS:
				// The progress payload is the string built in doInBackground, not a percentage.
				callback.onResponse(YLOSResponseConstants.STATUS_REFRESH_PROGRESS, "", msg.obj);
				break;

			case YLOSResponseConstants.STATUS_DOWNLOAD_COMPOLETE:
				callback.onResponse(YLOSResponseConstants.STATUS_DOWNLOAD_COMPOLETE, "", null);
				break;

			case YLOSResponseConstants.STATUS_EXCEPTION:
				callback.onResponse(YLOSResponseConstants.STATUS_EXCEPTION, "", null);
				break;

			case YLOSResponseConstants.STATUS_INTERCEPT:
				callback.onResponse(YLOSResponseConstants.STATUS_INTERCEPT, "", null);
			default:
				break;

			}
		}

	};

	protected Object doInBackground(Object[] params) {
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();

			urlConnection.connect();
			// 获取文件大小
			int fileSize = urlConnection.getContentLength();
			InputStream input = urlConnection.getInputStream();
			// 文件保存位置
			File parentFile = new File(filePath).getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len = -1;
			do {
				len = input.read(buffer);

				Message progressMsg = this.progressHandler.obtainMessage();
				// Each message carries this read's byte count and the total as "len&size", e.g.
				// "1024&204800". The final read sends "-1&204800", and size is -1 when the server
				// gives no content length.
				progressMsg.obj = len + "" + "&" + fileSize;
				progressMsg.what = YLOSResponseConstants.STATUS_REFRESH_PROGRESS;
				this.progressHandler.sendMessage(progressMsg);

				if (len <= 0) {
					this.progressHandler.sendEmptyMessage(YLOSResponseConstants.STATUS_DOWNLOAD_COMPOLETE);
					break;
				}

				fos.write(buffer, 0, len);
			} while (!cancelled);

			fos.close();
			input.close();

		} catch (Exception e) {
			e.printStackTrace();
			progressHandler.sendEmptyMessage(YLOSResponseConstants.STATUS_EXCEPTION);
		}

		return null;
	}

	/**
	 * Takes effect at the next loop check, after the current read and write. The partial file is
	 * left in place and no completion message is sent.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

}
