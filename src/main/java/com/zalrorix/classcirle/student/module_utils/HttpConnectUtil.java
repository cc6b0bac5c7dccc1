/*
 * Performs one blocking HTTP GET with HttpURLConnection and returns the whole body as text. It
 * must not run on the main thread, where Android refuses network access.
 */
package com.zalrorix.classcirle.student.module_utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET used by the search screens from their own worker threads.
 */
public class HttpConnectUtil {
	/**
	 * Returns the UTF-8 body of a 200 reply, or null on any failure or after timeoutMs.
	 */
	public static String requestSearchData(String url, long timeoutMs) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// timeoutMs applies separately to connecting and to each blocking read, so the whole
			// call can take longer than timeoutMs.
			con.setConnectTimeout((int) timeoutMs);
			con.setReadTimeout((int) timeoutMs);
			// getResponseCode sends the request. Any final status other than 200 returns null
			// without reading the body.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			in.close();
			// Bytes are collected first and decoded once, so a multi-byte character split across
			// two 1024-byte reads still decodes correctly.
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
