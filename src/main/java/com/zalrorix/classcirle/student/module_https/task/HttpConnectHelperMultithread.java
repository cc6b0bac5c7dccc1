/*
 * Sends HTTP POST requests through one shared HttpClient, built on first use, and hands back the
 * response body. The doConnection overloads all lead into the five-argument form. It builds the
 * URL from each host of getAvailableUrl, adds headers and one body, and returns the stream of the
 * first 200 reply or null. getHttpClient is static and synchronized, so every instance and thread
 * uses the same pooled connection manager. Callers pass the stream to readToString, which closes
 * it and can be stopped early through the per-instance RUNNING flag.
 */
package com.zalrorix.classcirle.student.module_https.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zalrorix.classcirle.student.module_https.network.UtilURLs;
import com.zalrorix.classcirle.student.module_utils.formatUtil.Log4Tsingda;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpConnectHelperMultithread implements UtilURLs {

    /**
     * Created by getHttpClient on first use and shared by all instances; read it only through that
     * method.
     */
    private static HttpClient customerHttpClient;

    /** 连接超时 */
    public static final int CONNECTION_TIMEOUT = 30000;
    /** Socket连接超时 */
    public static final int SO_TIMEOUT = 30000;

    private static final String TAG = "HttpConnectHelper";
    private static final String TAG_URL = "HttpConnURL";
    public static final String ENCODING_UTF_8 = "UTF-8";

    /**
     * doConnection tries these hosts in order, so a one-element array means one attempt per
     * request.
     */
    public static String[] getAvailableUrl() {
        return new String[]{"http://api.server.example"};
    }

    /**
     * Returns true only when an active network exists and reports CONNECTED; no active network, or
     * any other state, gives false.
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            if (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Both Context overloads ignore the context. This one sends form pairs with no extra headers.
     */
    public InputStream doConnection(Context context, String interfaceUrl,
                                    List<NameValuePair> nameValuePairs) throws ClientProtocolException,
            IOException {
        return doConnection(context, interfaceUrl, nameValuePairs, null);
    }

    public InputStream doConnection(Context context, String interfaceUrl,
                                    List<NameValuePair> nameValuePairs,
                                    List<NameValuePair> headerNameValuePairs)
            throws IllegalStateException, ClientProtocolException, IOException {
        return doConnection(interfaceUrl, nameValuePairs, null, null,
                headerNameValuePairs);
    }

    /**
     * Sends the file as the whole request body, with optional headers.
     */
    public InputStream doConnection(Context context, String interfaceUrl,
                                    File binaryFile, List<NameValuePair> headerNameValuePairs)
            throws IllegalStateException, ClientProtocolException, IOException {
        return doConnection(interfaceUrl, null, binaryFile, null,
                headerNameValuePairs);
    }

    // Tries each available host in turn; returns the body of the first 200 response
    public InputStream doConnection(String interfaceUrl, List<NameValuePair> nameValuePairs,
                                    File binaryFile, byte[] bytes, List<NameValuePair> headerNameValuePairs)
            throws IllegalStateException, ClientProtocolException, IOException {

        // A null path returns null without using the network, the same result as when no host
        // answers 200.
        if (interfaceUrl == null) {
            return null;
        }
        String[] availableUrls = getAvailableUrl();
        if (availableUrls == null) {
            return null;
        }
        for (String hostUrl : availableUrls) {

            Log4Tsingda.d(TAG, "final url is " + hostUrl + interfaceUrl);

            Log4Tsingda.i(TAG_URL, "final url is " + hostUrl + interfaceUrl);

            String finalInterfaceUrl = "";
            // A path starting with "/" is relative and gets the host prefixed, so "/a/b" becomes
            // hostUrl + "/a/b". Any other string is used unchanged as a full URL, so every pass of
            // the loop posts to the same address.
            if (!interfaceUrl.startsWith("/")) {
                finalInterfaceUrl = interfaceUrl;
            } else {
                finalInterfaceUrl = hostUrl + interfaceUrl;
            }
            Log.d(TAG,"final url is " + hostUrl + interfaceUrl);
            HttpPost httpPost = new HttpPost(finalInterfaceUrl);

            if (headerNameValuePairs != null) {
                for (NameValuePair nameValuePair : headerNameValuePairs) {
                    httpPost.addHeader(nameValuePair.getName(),
                            nameValuePair.getValue());
                }
            }

            // Only one body is sent. Form pairs win over bytes and bytes win over the file; with
            // none set, the POST goes out with no entity.
            HttpEntity requestHttpEntity = null;
            if (nameValuePairs != null) {
                // Pairs are url-encoded as UTF-8, so name "q" with value "a b" is sent as q=a+b.
                requestHttpEntity = new UrlEncodedFormEntity(nameValuePairs,
                        ENCODING_UTF_8);
            } else if (bytes != null) {
                requestHttpEntity = new ByteArrayEntity(bytes);
            } else if (binaryFile != null) {
                requestHttpEntity = new FileEntity(binaryFile,
                        "binary/octet-stream");
                httpPost.setEntity(requestHttpEntity);
            }
            if (requestHttpEntity != null) {
                httpPost.setEntity(requestHttpEntity);
            }
            // A connection failure throws IOException out of the loop, so later hosts are tried
            // only after a non-200 status, never after a thrown error.
            HttpResponse httpResponse = getHttpClient().execute(httpPost);

            Log4Tsingda.d(TAG, "httpResponse is return");

            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // The caller owns this stream and must read and close it, as readToString does, to
                // free the pooled connection.
                return httpResponse.getEntity().getContent();
            }
            // Any other reply's body is read off, which hands the pooled connection back.
            if (httpResponse.getEntity() != null) {
                httpResponse.getEntity().consumeContent();
            }
        }

        // Reached when every host replied with a status other than 200.
        return null;
    }

    /**
     * Creates the shared client on first call; synchronized so two threads racing on that first
     * call can't each build one.
     */
    private synchronized static HttpClient getHttpClient() {

        if (null == customerHttpClient) {
            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            // Multithread.
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                    setHttpParams(), schReg);
            // The thread-safe manager pools connections for http on port 80 and https on 443, so
            // concurrent tasks can use the client at once. setHttpParams runs twice, giving the
            // manager and the client separate parameter objects with the same values.
            customerHttpClient = new DefaultHttpClient(conMgr, setHttpParams());
        }
        return customerHttpClient;
    }

    /**
     * Builds a new parameter set on each call: HTTP/1.1, UTF-8 content charset, and 30-second
     * connect and read timeouts.
     */
    private static BasicHttpParams setHttpParams() {

        BasicHttpParams httpParameters = new BasicHttpParams();

        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, ENCODING_UTF_8);
        // With expect-continue on, a POST with a body first sends an Expect: 100-continue header
        // and waits for the server's go-ahead before sending the body.
        HttpProtocolParams.setUseExpectContinue(httpParameters, true);

        // 设置连接超时时正常 30s
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                CONNECTION_TIMEOUT);
        // 请求超时 正常 30s
        HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);

        // Waits at most 1000 ms for a free pooled connection, then the manager throws instead of
        // blocking.
        ConnManagerParams.setTimeout(httpParameters, 1000L);

        return httpParameters;
    }

    //RUNNING 在networkhelper中,对正在运行的状态始终是true的.
    //但是如果外面想要停止的话,就可以通过这个变量来实现停止
    public boolean RUNNING = true;
    /**
     * Reads the stream as UTF-8, line by line, then closes the reader and the stream. readLine
     * drops line breaks, so a body "a\nb" comes back as "ab".
     */
    public String readToString(InputStream inputStream) throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream, "UTF-8"));
        StringBuffer sb = new StringBuffer();
        String line = null;

        Log4Tsingda.d("HttpConnectHelper","RUNNING is "+RUNNING);
        // readLine runs before RUNNING is checked, so once the flag is false one more line is read
        // and thrown away before the loop stops.
        while ((line = reader.readLine()) != null && RUNNING) {
            sb.append(line);
        }
        reader.close();
        inputStream.close();
        // An empty body returns null, which callers treat the same as a failed request.
        return sb.length() <= 0 ? null : sb.toString();
    }

}
