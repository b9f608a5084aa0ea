/*
 * Stateless static helpers for formatting Unix-second timestamps and parsing date strings, for
 * reading a stream fully into GBK text or bytes, and for closing several streams in turn. A
 * display-width count treats every non-ASCII char as two columns, and the payment checks in
 * ValidationUtil use it for a length limit. Each date helper builds its own SimpleDateFormat, so
 * calls share no formatter state; readAllBytes relies on closeAll to release its streams.
 */
package com.galroren.layout.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

	public static String formatDate(long unixData) {
		// The argument is in seconds: times 1000 gives milliseconds, e.g. 86400 becomes 86,400,000
		// ms, one day after the epoch, formatted in the device's default time zone.
		Date date = new Date(unixData * 1000L);
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String formatDateTime(long unixData) {
		Date date = new Date(unixData * 1000L);
		return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(date);
	}

	/**
	 * 解析一个"yyyy-MM-dd HH:mm:ss"形式的字符串，返回Date类型实例. 若参数为空串或解析失败，返回null.
	 */
	public static Date parseDateTime(String s) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date result = null;
		try {
			// A malformed string is swallowed and result stays null; parse also accepts text that
			// only begins with a valid date and ignores the rest.
			result = sdf.parse(s);
		} catch (ParseException pe) {
		}
		return result;
	}

	/**
	 * 判断字符是否为ASCII字符
	 */
	public static boolean isAscii(char c) {
		// Integer division gives 0 only for chars below 128, e.g. 'A' (65) is ASCII, while '中'
		// (20013) gives 156.
		return (c / 128) == 0;
	}

	
	public static String readText(InputStream is) {

		InputStreamReader streamReader = null;
		try {
			// Bytes are decoded as GBK; each line read gets "\n" appended, so line endings become
			// "\n" and non-empty output ends with one.
			streamReader = new InputStreamReader(is, "gbk");
		} catch (UnsupportedEncodingException e1) {
		}
		BufferedReader reader = new BufferedReader(streamReader);

		String line;
		StringBuffer strBuffer = new StringBuffer("");

		try {
			// An IOException ends reading quietly and returns what was read so far; the stream is
			// not closed here.
			while ((line = reader.readLine()) != null) {
				strBuffer.append(line).append("\n");
			}
		} catch (IOException e) {

		}
		return strBuffer.toString();
	}

	public static String formatDateWithPattern(Date date, String dateTimePattern) {
		if (date != null) {

			if (dateTimePattern == null) {
				dateTimePattern = "yyyy-MM-dd HH:mm:ss";
			}

			return new SimpleDateFormat(dateTimePattern).format(date);
		}
		return "";
	}
	public static char randomLetterOrDigit() {
		// r is 0 or 1 with equal chance: 0 picks an upper-case letter (65 plus 0 to 25), 1 a
		// lower-case one (97 plus 0 to 25).
		int r = (int) (2 * Math.random());
		switch (r) {
			case 0:
				return (char) (65D + Math.random() * 26D);
			case 1:
				return (char) (97D + Math.random() * 26D);
			default:
				return '\0';
		}
	}
	
	public static void closeAll(Closeable... closeables) {
		if (closeables == null || closeables.length <= 0) {
			return;
		}

		for (Closeable close : closeables) {
			if (close == null) {
				continue;
			}

			try {
				close.close();
			} catch (IOException e) {
				// The first close that fails ends the loop and rethrows unchecked, so closeables
				// after it in the array stay open.
				throw new RuntimeException(CommonUtil.class.getClass().getName(), e);
			}
		}
	}
	
	/**
	 * 转为毫秒数
	 */
	public static long hoursToMillis(long hours) {
		// Computed in long, e.g. 2 hours gives 7,200,000 ms.
		return hours * 60 * 60 * 1000;
	}
	public static final byte[] readAllBytes(InputStream is) {

		if (is == null) {
			return null;
		}

		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			int b;
			while ((b = bis.read()) != -1) {
				bos.write(b);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			// The caller's stream is closed too, on success as well as on failure, so it cannot be
			// reused afterwards.
			closeAll(is,bis,bos);
		}
	}
	
	public static int getDisplayWidth(String str) {
		if (str == null) {
			return 0;
		}

		int width = 0;
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Each char counts 1 and a non-ASCII one counts 1 more, e.g. "ab中" gives 4.
			++width;
			if (!isAscii(chars[i])) {
				++width;
			}
		}
		return width;
	}
	
}
