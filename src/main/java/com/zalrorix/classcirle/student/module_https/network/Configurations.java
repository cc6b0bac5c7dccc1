/*
 * Holds base-address constants; HttpConnectHelper prefixes every request path with BaseUrl.
 */
package com.zalrorix.classcirle.student.module_https.network;

/**接口相关配置类**/
public interface Configurations {
	String BaseUrl="https://api.learning-app.example";
	String URL_ZALRORIX_BASE = propertyUtil.loadConfig().getProperty("url_zalrorix_base");
}
