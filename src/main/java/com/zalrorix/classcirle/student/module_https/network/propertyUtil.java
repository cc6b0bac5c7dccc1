/*
 * The leading slash roots the lookup at the class path. A missing resource gives a null stream,
 * which load rejects, so the caller gets an empty Properties object.
 */
package com.zalrorix.classcirle.student.module_https.network;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the interface settings from config.properties on the class path.
 */
public class propertyUtil {
	public static Properties loadConfig() {
		Properties properties = new Properties();
		try {
			InputStream in = propertyUtil.class.getResourceAsStream("/config.properties");
			properties.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties;
	}
}
