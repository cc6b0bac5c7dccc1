/*
 * Sends form-encoded POST requests through one lazily built Apache HttpClient and reports the
 * device's network state. doConnection joins BaseUrl, inherited through UtilURLs from
 * Configurations, with a caller's path, adds optional headers and a UTF-8 form body, and returns
 * the response body stream only for status 200; readToString then turns that stream into text and
 * closes it, and the static RUNNING flag can cut that read short. isNetWorkAvailable,
 * checkNetworkType and isFastMobileNetwork query the system connectivity and telephony services
 * and do not touch the HTTP path.
 */
package com.zalrorix.classcirle.student.module_https.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalrorix.classcirle.student.module_utils.formatUtil.Log4Tsingda;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpConnectHelper implements UtilURLs{

	private static final String TAG = "HttpConnectHelper";

	// 网络类型值
	public final static int TYPE_2GOR3G = 1;
	/**
	 * checkNetworkType returns only TYPE_NET_WORK_DISABLED (0), TYPE_2GOR3G (1), TYPE_WIFI (4) or
	 * TYPE_OTHER (17); the other codes here are not produced by it.
	 */
	public final static int TYPE_WIFI = 4;
	public final static int TYPE_CT_WAP = 5;
	public final static int TYPE_CT_NET = 6;
	public final static int TYPE_CT_WAP_2G = 7;
	public final static int TYPE_CT_NET_2G = 8;
	public final static int TYPE_CM_WAP = 9;
	public final static int TYPE_CM_NET = 10;
	public final static int TYPE_CM_WAP_2G = 11;
	public final static int TYPE_CM_NET_2G = 12;
	public final static int TYPE_CU_WAP = 13;
	public final static int TYPE_CU_NET = 14;
	public final static int TYPE_CU_WAP_2G = 15;
	public final static int TYPE_CU_NET_2G = 16;
	public final static int TYPE_OTHER = 17;
	public final static int TYPE_NET_WORK_DISABLED = 0;

	// APN列表，可选资源
	public final static String CMWAP = "cmwap";
	public final static String CMNET = "cmnet";
	public final static String UNIWAP = "uniwap";
	public final static String UNINET = "uninet";
	public final static String CTWAP = "ctwap";
	public final static String CTNET = "ctnet";
	public final static String WAP_3G = "3gwap";
	public final static String NET_3G = "3gnet";
	public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	private static final String ENCODING_UTF_8 = "UTF-8";
	private static HttpClient customerHttpClient;

	/**
	 * Tested by readToString after each line is read; once false, every read stops early and
	 * returns what it has gathered, until the flag is set true again.
	 */
	public static boolean RUNNING = true;

	/**
	 * Milliseconds: 30 s to connect and 30 s of socket silence while waiting for data.
	 */
	private static final int SO_TIMEOUT = 30 * 1000;
	private static final int CONNECTION_TIMEOUT = 30 * 1000;
	//判断当前网络是否可用
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		// Only CONNECTED counts, so a connecting or suspended network returns false, whereas
		// checkNetworkType tests isAvailable instead.
		if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;

	}

	private static String[] getAvailableUrl() {
		return new String[]{BaseUrl};
	}

	/**
	 * 发送指定url的post请求
	 *
	 * @param url           请求地址
	 * @param nameValuePair post传递的值
	 */
	public static InputStream doConnection(String url, List<NameValuePair> nameValuePair) throws ClientProtocolException, IOException {
		return doConnection(url, nameValuePair, null);
	}
	//获取请求URL地址
	public static String getCommonUrl(){
		return BaseUrl;
	}
	public static InputStream doConnection(String url, List<NameValuePair> nameValuePair, List<NameValuePair> headerNameValuePairs) throws IllegalStateException, ClientProtocolException,
			IOException {
		// url is a path such as a UtilURLs constant; null returns null without any network call.
		if (null == url) {
			return null;
		}
		String[] availableUrls = getAvailableUrl();
		if (null == availableUrls) {
			return null;
		}
		// getAvailableUrl returns only BaseUrl, so this loop makes a single attempt.
		for (String availableUrl : availableUrls) {
			Log4Tsingda.d(TAG, "final url is " + availableUrl + url);
			// Joined without a separator, so a path must start with a slash.
			HttpPost httpPost = new HttpPost(availableUrl + url);

			if (headerNameValuePairs != null) {
				for (NameValuePair pair : headerNameValuePairs) {
					httpPost.addHeader(pair.getName(),pair.getValue() );
				}
			}

			if (null != nameValuePair) {
				// A null pair list sends the post with no body.
				HttpEntity requestHttpEntity = new UrlEncodedFormEntity(nameValuePair, ENCODING_UTF_8);
				httpPost.setEntity(requestHttpEntity);
			}
			HttpClient httpClient = getHttpClient();
			// Exceptions from execute propagate to the caller rather than moving on to the next
			// address.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			Log.d(TAG, "httpResponse is return");
			int StatusCode = httpResponse.getStatusLine().getStatusCode();
			Log.d(TAG, "StatusCode = " + StatusCode);
			if (StatusCode == HttpStatus.SC_OK) {
				// The caller owns this open stream and must read and close it, for example via
				// readToString, or its pooled connection stays taken.
				return httpResponse.getEntity().getContent();
			}
			// Any other reply's body is read off, which hands the pooled connection back.
			if (httpResponse.getEntity() != null) {
				httpResponse.getEntity().consumeContent();
			}
		}
		return null;
	}
	/**
	 * synchronized so concurrent first calls build only one client; every later call returns that
	 * same instance.
	 */
	private static synchronized HttpClient getHttpClient() {
		if (null == customerHttpClient) {
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			// A thread-safe manager lets the one client serve requests from several threads at
			// once.
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					setHttpParams(), schReg);
			customerHttpClient = new DefaultHttpClient(conMgr, setHttpParams());
		}
		return customerHttpClient;
	}

	private static BasicHttpParams setHttpParams() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, ENCODING_UTF_8);
		// Expect: 100-continue sends the headers first and waits briefly for the server's go-ahead
		// before sending the body.
		HttpProtocolParams.setUseExpectContinue(httpParams, true);
		HttpConnectionParams.setConnectionTimeout(httpParams,
				CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);

		// Waits at most 1000 ms for a free pooled connection.
		ConnManagerParams.setTimeout(httpParams, 1000);
		return httpParams;
	}

	/**
	 * inputStream must not be null, so check doConnection's result before calling. Lines are
	 * joined without separators: a body of a, newline, b returns ab. An empty body yields null,
	 * not an empty string.
	 */
	public static String readToString(InputStream inputStream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream, ENCODING_UTF_8));
		StringBuffer b = new StringBuffer();
		Log.d(TAG, "RUNNING is " + RUNNING);
		String line = "";
		// readLine runs before RUNNING is tested, so when the flag is false one more line is read
		// and dropped.
		while ((line = reader.readLine()) != null && RUNNING) {
			Log.d(TAG, b.toString());
			b.append(line);
		}
		reader.close();
		inputStream.close();
		return b.length() <= 0 ? null : b.toString();

	}

	// 判定当前网络类型
	public static int checkNetworkType(Context mContext) {
		int netType;
		ConnectivityManager connectivityManager = null;
		try {
			// 查看联网方式3g还是wifi
			connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfoActivity = connectivityManager
					.getActiveNetworkInfo();
			// A missing or unavailable active network gives TYPE_NET_WORK_DISABLED; otherwise the
			// network's type chooses WiFi, mobile or other.
			if (mobNetInfoActivity == null || !mobNetInfoActivity.isAvailable()) {
				// 没有可用网络
				netType = TYPE_NET_WORK_DISABLED;
			}
			else {
				// NetworkInfo不为null开才可用，得到联网方式
				int netTypeTmp = mobNetInfoActivity.getType();
				if (netTypeTmp == ConnectivityManager.TYPE_WIFI) {// 无线上网
					netType = TYPE_WIFI;
				}
				else if(netTypeTmp ==ConnectivityManager.TYPE_MOBILE){

					netType =TYPE_2GOR3G;
				}
				else{
					netType=TYPE_OTHER;
				}
			}
		} catch (Exception ex) {
			// Any exception is printed and reported as TYPE_OTHER instead of being thrown.
			ex.printStackTrace();
			netType = TYPE_OTHER;

		}
		return netType;
	}

	private static boolean isFastMobileNetwork(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Fast: EVDO 0, A and B, HSDPA, HSPA, HSUPA, HSPA+, UMTS, eHRPD and LTE. Slow: 1xRTT,
		// CDMA, EDGE, GPRS, iDEN, unknown and any unlisted type.
		switch (telephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return false;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return false;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return false;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return true;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return true;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return false;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return true;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return true;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return true;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return false;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return true;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			default:
				return false;
		}
	}

}
