/*
 * Sends blocking HTTP GET and form-encoded POST requests through HttpURLConnection and returns the
 * response body as a string, or as a Response that also carries the response headers. Each public
 * method without a timeout argument is a retry wrapper: it calls its timed twin up to three times
 * with DEFAULT_TIMEOUT and turns the final failure into a PuddingException with a user-facing
 * message. The timed variants build the form body from the NameValuePair list, configure the
 * connection, write the body, and then read the body only when the status is 200. All four POST
 * variants use encodeUTF8 for parameter values, and dataSwitch maps a returned JSON string to an
 * object with Gson.
 */
package com.raldanor.net28.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.raldanor.log.Logger;
import com.raldanor.net28.PuddingException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * http请求基础类
 */
public class HttpToolkit {
	/**
	 * Milliseconds, applied to both the connect timeout and the read timeout, so one attempt can
	 * wait 15 s to connect and then up to 15 s on each blocking read.
	 */
	private static final int DEFAULT_TIMEOUT = 15 * 1000;// 15秒

	/**
	 * get 请求
	 * 
	 * @param url
	 *            请求地址
	 * @return 返回的json字符串
	 * @throws PuddingException
	 */
	public static String doGet(String url) throws PuddingException {
		// Three attempts in total. Any exception, such as an unreachable host or a read timeout,
		// is swallowed and the next attempt starts at once with no delay. A non-200 status does
		// not throw, so the timed call returns an empty string on the first attempt and the
		// request is not retried.
		int requestNum = 3;
		for (int i = 0; i < requestNum; i++) {
			try {
				String returnStr = doGet(url, DEFAULT_TIMEOUT);
				return returnStr;
			} catch (Exception e) {
				// 失败后重试
			}
		}
		// Reached only after all three attempts threw. The cause of the last failure is not passed
		// on to the caller.
		throw new PuddingException("您的网络不稳定，请确认网络环境后再尝试");
	}

	/**
	 * get请求
	 * 
	 * @param url
	 * @param timeout
	 * @return 返回的json字符串
	 * @throws Exception
	 */
	public static String doGet(String url, int timeout) throws Exception {
		// A logging failure is caught here so that it cannot stop the request from being sent.
		try {
			Logger.i("Get请求地址：   " + url);
		} catch (Exception e1) {
			e1.printStackTrace();

		}
		StringBuffer result = new StringBuffer();
		URL _url = null;
		HttpURLConnection conn = null;
		_url = new URL(url);
		conn = (HttpURLConnection) _url.openConnection();

		conn.setDoInput(true);
		// GET sends no request body, so output is disabled and only input is read.
		conn.setDoOutput(false);
		conn.setUseCaches(false);
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
		conn.setRequestProperty("Charset", "UTF-8");

		// getResponseCode sends the request and blocks until the status arrives. For any other
		// status, for example 404 or 500, nothing is read and the method returns an empty string
		// rather than throwing.
		if (200 == conn.getResponseCode()) {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String str = "";
			// readLine strips line terminators, so a multi-line body comes back joined without
			// newlines. The reader decodes with the platform default charset, not the Charset
			// request property.
			while ((str = br.readLine()) != null) {
				result.append(str);
			}
		}
		conn.disconnect();
		String response = result.toString();
		Logger.i("  get请求返回：   " + response);
		return response;
	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param params
	 * @return 返回的json字符串
	 * @throws PuddingException
	 */
	public static String doPost(String url, List<NameValuePair> params)
			throws PuddingException {
		// Same three-attempt policy as the GET wrapper. The timed doPost rethrows every failure as
		// an exception with the same generic message, so all failures look alike here.
		int requestNum = 3;
		for (int i = 0; i < requestNum; i++) {
			try {
				String returnStr = doPost(url, params, DEFAULT_TIMEOUT);
				return returnStr;
			} catch (Exception e) {
				// 失败后重试
			}
		}
		throw new PuddingException("您的网络不稳定，请确认网络环境后再尝试");
	}

	/**
	 * Retry wrapper for the header-returning POST. It returns the first Response that completes
	 * without throwing, even when the status was not 200 and the body is therefore empty.
	 */
	public static Response doPostAndHeader(String url,
	                                       List<NameValuePair> params) throws PuddingException {
		int requestNum = 3;
		for (int i = 0; i < requestNum; i++) {
			try {
				Response resp = doPostAndHeader(url, params, DEFAULT_TIMEOUT);
				return resp;
			} catch (Exception e) {
				// 失败后重试
			}
		}
		throw new PuddingException("您的网络不稳定，请确认网络环境后再尝试");
	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param params
	 * @param timeout
	 * @return 返回的json字符串
	 * @throws Exception
	 */
	public static String doPost(String url, List<NameValuePair> params,
			int timeout) throws Exception {
		// A null list is treated as no parameters, so the request is sent with an empty body and
		// no explicit Content-Length.
		if (params == null) params = new ArrayList<NameValuePair>();
		try {
			if (params != null) {
				// This query-style string is built only for the log line. The request itself goes
				// to the bare url, with the parameters sent in the body. For example, url U with
				// a=1 and b="x y" logs U?a=1&b=x+y.
				String urlstring = "" + url;
				for (int i = 0; i < params.size(); i++) {
					if (i == 0) {
						urlstring += "?" + params.get(i).getName() + "="
								+ encodeUTF8(params.get(i).getValue());
					} else {
						urlstring += "&" + params.get(i).getName() + "="
								+ encodeUTF8(params.get(i).getValue());
					}
				}
				try {
					Logger.i("  post请求拼接地址：   " + urlstring);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				try {
					Logger.i("  post请求拼接地址：   " + url);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			StringBuffer result = new StringBuffer();
			URL _url = null;
			HttpURLConnection conn = null;
			_url = new URL(url);
			conn = (HttpURLConnection) _url.openConnection();
			StringBuffer paramsValue = new StringBuffer();
			// Builds the form body. Names are appended as they are, values are percent-encoded by
			// encodeUTF8, and pairs are joined with '&' with no leading separator. For example,
			// a=1 and b="x y" give "a=1&b=x+y", and a null or empty value for k gives "k=".
			for (int i = 0; i < params.size(); i++) {
				if (i == 0) {
					paramsValue.append(params.get(i).getName());
					paramsValue.append("=");
					paramsValue.append(encodeUTF8(params.get(i).getValue()));
				} else {
					paramsValue.append("&");
					paramsValue.append(params.get(i).getName());
					paramsValue.append("=");
					paramsValue.append(encodeUTF8(params.get(i).getValue()));
				}
			}
			// The byte array is what gets written and what Content-Length reports, so both come
			// from one conversion. For "a=1&b=x+y" the length is 9.
			byte[] requestStringBytes = paramsValue.toString().getBytes();
			conn.setDoInput(true);
			// Output must be enabled before getOutputStream is called, or the POST body cannot be
			// written.
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// With no parameters the body is empty and Content-Length is left for the connection
			// to handle.
			if (params.size() > 0) {
				conn.setRequestProperty("Content-Length",
						String.valueOf(requestStringBytes.length));
			}

			// All request properties must be set before this call. Opening the output stream
			// connects, and a later setRequestProperty call throws IllegalStateException.
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();
			outputStream.close();

			// Only a 200 reply has its body read. Any other status yields "" without an exception,
			// so the retry wrapper does not retry it.
			if (200 == conn.getResponseCode()) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String str = "";
				while ((str = br.readLine()) != null) {
					result.append(str);
				}
			}
			conn.disconnect();
			String response = result.toString();
			Logger.i("  post请求返回：   " + response);
			return response;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new UnsupportedEncodingException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IllegalStateException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("您的网络不稳定，请确认网络环境后再尝试");
		}
	}

	public static Response doPostAndHeader(String url,
	                                       List<NameValuePair> params, int timeout) throws Exception {
		if (params == null) params = new ArrayList<NameValuePair>();
		try {
			if (params != null) {
				String urlstring = "" + url;
				for (int i = 0; i < params.size(); i++) {
					if (i == 0) {
						urlstring += "?" + params.get(i).getName() + "="
								+ encodeUTF8(params.get(i).getValue());
					} else {
						urlstring += "&" + params.get(i).getName() + "="
								+ encodeUTF8(params.get(i).getValue());
					}
				}
				try {
					Logger.i("  post请求拼接地址：   " + urlstring);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				try {
					Logger.i("  post请求拼接地址：   " + url);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			StringBuffer result = new StringBuffer();
			URL _url = null;
			HttpURLConnection conn = null;
			_url = new URL(url);
			conn = (HttpURLConnection) _url.openConnection();
			StringBuffer paramsValue = new StringBuffer();
			for (int i = 0; i < params.size(); i++) {
				if (i == 0) {
					paramsValue.append(params.get(i).getName());
					paramsValue.append("=");
					paramsValue.append(encodeUTF8(params.get(i).getValue()));
				} else {
					paramsValue.append("&");
					paramsValue.append(params.get(i).getName());
					paramsValue.append("=");
					paramsValue.append(encodeUTF8(params.get(i).getValue()));
				}
			}
			byte[] requestStringBytes = paramsValue.toString().getBytes();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (params.size() > 0) {
				conn.setRequestProperty("Content-Length",
						String.valueOf(requestStringBytes.length));
			}

			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();
			outputStream.close();

			// The Response is filled after the request completes. The body stays empty unless the
			// status is 200.
			Response resp = new Response();
			if (200 == conn.getResponseCode()) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String str = "";
				while ((str = br.readLine()) != null) {
					result.append(str);
				}
			}
			// Headers are captured whatever the status is, so a non-200 reply still gives the
			// caller its headers with an empty body. They are read before disconnect.
			resp.setHeaders(conn.getHeaderFields()); // 获取httpheaders头部信息
			resp.setBody(result.toString()); // 获取http请求响应信息
			conn.disconnect();

			Logger.i("  post请求返回Body：   " + resp);
			// The map from getHeaderFields includes the status line under a null key, so one entry
			// may log as "Key = null".
			if (resp.getHeaders() != null && resp.getHeaders().size() > 0) {
				Logger.i("  post请求返回Header：   {");
				Iterator<Map.Entry<String, List<String>>> entryIterator = resp.getHeaders()
						.entrySet().iterator();
				while (entryIterator.hasNext()) {
					Map.Entry<String, List<String>> entry = entryIterator.next();
					Logger.i("Key = " + entry.getKey());
					// A key with no values logs "Value = null". Otherwise each value of a repeated
					// header is logged on its own line between the brackets.
					if (entry.getValue() != null && entry.getValue().size() > 0) {
						Logger.i("Value = \t【");
						Iterator<String> valueIterator = entry.getValue().iterator();
						while (valueIterator.hasNext()) {
							String value = valueIterator.next();
							Logger.i("\t\t" + value);
						}
						Logger.i("\t】");
					} else {
						Logger.i("Value = null");
					}
				}
			}
			return resp;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new UnsupportedEncodingException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IllegalStateException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("您的网络不稳定，请确认网络环境后再尝试");
		}
	}

	/**
	 * Retry wrapper for a POST with extra caller headers. A null headers list makes every attempt
	 * throw, so the call ends in PuddingException after three tries.
	 */
	public static String doPostAll(String url, List<NameValuePair> params,
			ArrayList<BasicHeader> headers) throws PuddingException {
		int requestNum = 3;
		for (int i = 0; i < requestNum; i++) {
			try {
				String returnStr = doPostAll(url, params, headers, DEFAULT_TIMEOUT);
				return returnStr;
			} catch (Exception e) {
				// 失败后重试
			}
		}
		throw new PuddingException("您的网络不稳定，请确认网络环境后再尝试");
	}

	/**
	 * Retry wrapper that combines caller headers with a Response result. The policy is the same as
	 * in the other wrappers: three attempts, then PuddingException.
	 */
	public static Response doPostAllAndHeader(String url,
	                                          List<NameValuePair> params, ArrayList<BasicHeader> headers)
			throws PuddingException {
		int requestNum = 3;
		for (int i = 0; i < requestNum; i++) {
			try {
				Response resp = doPostAllAndHeader(url, params, headers, DEFAULT_TIMEOUT);
				return resp;
			} catch (Exception e) {
				// 失败后重试
			}
		}
		throw new PuddingException("您的网络不稳定，请确认网络环境后再尝试");
	}

	public static String doPostAll(String url, List<NameValuePair> params,
			ArrayList<BasicHeader> headers, int timeout) throws Exception {
		if (params == null) params = new ArrayList<NameValuePair>();
		try {
			if (params != null) {
				String urlstring = "" + url;
				for (int i = 0; i < params.size(); i++) {
					if (i == 0) {
						urlstring += "?" + params.get(i).getName() + "="
								+ encodeUTF8(params.get(i).getValue());
					} else {
						urlstring += "&" + params.get(i).getName() + "="
								+ encodeUTF8(params.get(i).getValue());
					}
				}
				try {
					Logger.i("  post请求拼接地址：   " + urlstring);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				try {
					Logger.i("  post请求拼接地址：   " + url);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			StringBuffer result = new StringBuffer();
			URL _url = null;
			HttpURLConnection conn = null;
			_url = new URL(url);
			conn = (HttpURLConnection) _url.openConnection();
			StringBuffer paramsValue = new StringBuffer();
			for (int i = 0; i < params.size(); i++) {
				if (i == 0) {
					paramsValue.append(params.get(i).getName());
					paramsValue.append("=");
					paramsValue.append(encodeUTF8(params.get(i).getValue()));
				} else {
					paramsValue.append("&");
					paramsValue.append(params.get(i).getName());
					paramsValue.append("=");
					paramsValue.append(encodeUTF8(params.get(i).getValue()));
				}
			}
			byte[] requestStringBytes = paramsValue.toString().getBytes();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (params.size() > 0) {
				conn.setRequestProperty("Content-Length",
						String.valueOf(requestStringBytes.length));
			}
			// Caller headers are applied after the defaults. setRequestProperty replaces an
			// existing value of the same name, so a caller header such as Content-Type overrides
			// the form default. headers must not be null, because the iterator call would throw
			// NullPointerException, which the catch below rewraps.
			Iterator<BasicHeader> iterator = headers.iterator();
			while (iterator.hasNext()) {
				BasicHeader header = iterator.next();
				conn.setRequestProperty(header.getName(), header.getValue());
			}
			// The caller headers above go out only because they were set before this call opens
			// the connection.
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();
			outputStream.close();

			if (200 == conn.getResponseCode()) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String str = "";
				while ((str = br.readLine()) != null) {
					result.append(str);
				}
			}
			conn.disconnect();
			String response = result.toString();
			Logger.i("  post请求返回：   " + response);
			return response;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new UnsupportedEncodingException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IllegalStateException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("您的网络不稳定，请确认网络环境后再尝试");
		}
	}

	public static Response doPostAllAndHeader(String url,
	                                          List<NameValuePair> params, ArrayList<BasicHeader> headers, int timeout)
			throws Exception {
		if (params == null) params = new ArrayList<NameValuePair>();
		try {
			if (params != null) {
				String urlstring = "" + url;
				for (int i = 0; i < params.size(); i++) {
					if (i == 0) {
						urlstring += "?" + params.get(i).getName() + "="
								+ encodeUTF8(params.get(i).getValue());
					} else {
						urlstring += "&" + params.get(i).getName() + "="
								+ encodeUTF8(params.get(i).getValue());
					}
				}
				try {
					Logger.i("  post请求拼接地址：   " + urlstring);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				try {
					Logger.i("  post请求拼接地址：   " + url);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			StringBuffer result = new StringBuffer();
			URL _url = null;
			HttpURLConnection conn = null;
			_url = new URL(url);
			conn = (HttpURLConnection) _url.openConnection();
			StringBuffer paramsValue = new StringBuffer();
			for (int i = 0; i < params.size(); i++) {
				if (i == 0) {
					paramsValue.append(params.get(i).getName());
					paramsValue.append("=");
					paramsValue.append(encodeUTF8(params.get(i).getValue()));
				} else {
					paramsValue.append("&");
					paramsValue.append(params.get(i).getName());
					paramsValue.append("=");
					paramsValue.append(encodeUTF8(params.get(i).getValue()));
				}
			}
			byte[] requestStringBytes = paramsValue.toString().getBytes();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (params.size() > 0) {
				conn.setRequestProperty("Content-Length",
						String.valueOf(requestStringBytes.length));
			}
			// Apart from this header loop, the flow matches doPostAndHeader: build the body, set
			// the defaults and then the caller headers, write, read on 200, and capture the
			// headers.
			Iterator<BasicHeader> iterator = headers.iterator();
			while (iterator.hasNext()) {
				BasicHeader header = iterator.next();
				conn.setRequestProperty(header.getName(), header.getValue());
			}
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();
			outputStream.close();

			Response resp = new Response();
			if (200 == conn.getResponseCode()) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String str = "";
				while ((str = br.readLine()) != null) {
					result.append(str);
				}
			}
			// As in doPostAndHeader, headers are kept even when the status is not 200 and the body
			// is left empty.
			resp.setHeaders(conn.getHeaderFields()); // 获取httpheaders头部信息
			resp.setBody(result.toString()); // 获取http请求响应信息
			conn.disconnect();

			Logger.i("  post请求返回Body：   " + resp);
			if (resp.getHeaders() != null && resp.getHeaders().size() > 0) {
				Logger.i("  post请求返回Header：   {");
				Iterator<Map.Entry<String, List<String>>> entryIterator = resp.getHeaders()
						.entrySet().iterator();
				while (entryIterator.hasNext()) {
					Map.Entry<String, List<String>> entry = entryIterator.next();
					Logger.i("Key = " + entry.getKey());
					if (entry.getValue() != null && entry.getValue().size() > 0) {
						Logger.i("Value = \t【");
						Iterator<String> valueIterator = entry.getValue().iterator();
						while (valueIterator.hasNext()) {
							String value = valueIterator.next();
							Logger.i("\t\t" + value);
						}
						Logger.i("\t】");
					} else {
						Logger.i("Value = null");
					}
				}
			}
			return resp;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new UnsupportedEncodingException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IllegalStateException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("您的网络不稳定，请确认网络环境后再尝试");
		}
	}

	/**
	 * 对字符串进行UTF-8编码
	 * 
	 * @param str
	 *            待编码的字符串
	 * @return 编码后的字符串，空字符串时返回""
	 * @throws UnsupportedEncodingException
	 */
	public static String encodeUTF8(String str)
			throws UnsupportedEncodingException {
		// TextUtils.isEmpty covers both null and "", so a missing value encodes to an empty string
		// instead of reaching URLEncoder.
		if (TextUtils.isEmpty(str)) {
			return "";
		} else {
			// URLEncoder applies form encoding: a space becomes '+', and reserved or non-ASCII
			// characters become %XX of their UTF-8 bytes, so "a b&c" becomes "a+b%26c".
			String enstr = URLEncoder.encode(str, "UTF-8");
			return enstr;
		}
	}

	/**
	 * json字符串转换为类
	 * 
	 * @param result
	 *            json字符串
	 * @param classes
	 *            类
	 * @return 转换后的对象，失败时返回原字符串
	 */
	public static Object dataSwitch(String result, Class<?> classes) {
		// A new Gson is created on each call. Any parse failure is caught and the raw string is
		// returned, so callers must check the result type before casting.
		try {
			Gson gson = new Gson();
			Object responseObj = gson.fromJson(result, classes);
			return responseObj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is why the return type is Object: the result is either the mapped instance or the
		// original String on failure.
		return result;
	}

	/**
	 * json字符串转换为类
	 * 
	 * @param result
	 *            json字符串
	 * @param type
	 *            类型
	 * @return 转换后的对象，失败时返回原字符串
	 */
	public static Object dataSwitch(String result, Type type) {
		// The Type overload lets callers pass generic types, such as a parameterized list, that a
		// Class cannot express. Failure handling is the same as in the Class overload.
		try {
			Gson gson = new Gson();
			Object responseObj = gson.fromJson(result, type);
			return responseObj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
