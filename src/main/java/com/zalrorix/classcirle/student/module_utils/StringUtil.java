/*
 * Static text helpers that read a whole stream as UTF-8, round-trip strings through UTF-8 bytes,
 * URL-encode and decode with spaces as %20, test for null or empty, and add a size suffix to an
 * image path. Errors are printed and turned into null or empty results rather than thrown.
 */
package com.zalrorix.classcirle.student.module_utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtil {

	private final String TAG = getClass().getSimpleName();
	public static final char SPACECHAR = ' ';
	public static final char NCHAR = '\n';
	public static final char RCHAR = '\r';
	
	public static String decodeUTF8String(InputStream inputStream){
    	if (inputStream == null)
    	{
    		return "";	
    	}
    	
        // Reads to the end, as a network stream may have nothing available yet; an empty stream
        // gives "".
        try {
            	ByteArrayOutputStream baos = new ByteArrayOutputStream();
            	byte[] buff = new byte[1024];
				int length = -1;
				while ((length = inputStream.read(buff, 0, buff.length)) > 0) {
		            baos.write(buff, 0, length );
				}
        		return new String(baos.toByteArray(),"utf-8");	
		} catch (IOException e) {
			e.printStackTrace();
			// Returns null on a read error, unlike the empty string given for a null stream.
			return null;
		}
	}
	
	public static String toUTF8String(String s) {
		try {
			byte[] bs=s.getBytes("utf-8");
			return new String(bs, "utf-8");	
		} catch (Exception e) {
			e.printStackTrace();	
		}
		return s;
	}
	
	public static byte[] getUTF8bytes(String s) {
		try {
			return s.getBytes("utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static String urlEncode(String s)
	{
		try {
			// The one-argument encode uses the platform default charset and turns spaces into "+",
			// while a literal "+" becomes %2B. Only spaces therefore end up as "+", and "a b"
			// comes out as "a%20b".
			String tmp = URLEncoder.encode(s);
			int index = tmp.indexOf("+");
			if (index > -1) {
				// 空格编码为%20，与urlDecode对应
				tmp = tmp.replace("+", "%20");
			}
			return tmp;
		} catch (Exception e) {
			e.printStackTrace();	
		}		
		return "";
	}
	
	public static String urlDecode(String s)
	{
		try {
			int index = s.indexOf("%20");
			if (index > -1) {
				// Every %20 is turned back into "+", which URLDecoder then decodes to a space, so
				// "a%20b" gives "a b".
				s = s.replace("%20", "+");
			}
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	/** 判断字符串是否为null 或为空 */
	public static boolean isEmpty(String value) {
		return value==null||value.length()==0;
	}
	
	public static String parsePicPath(String path,int width,int height){
		// The path must contain a dot. With none, index is -1 and substring throws. For example,
		// "x/p.jpg" with 100 and 200 gives "x/p@-100_200.jpg".
		int index = path.lastIndexOf(".");
		StringBuilder sBuilder = new StringBuilder(path.substring(0,index)).append("@-").append(width).append("_").append(height).append(path.substring(index));
		return sBuilder.toString();
	}
}
