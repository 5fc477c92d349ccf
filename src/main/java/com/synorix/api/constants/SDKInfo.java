package com.synorix.api.constants;

import java.io.InputStream;
import java.util.Properties;

/**
 * Java SDK official info
 */
public class SDKInfo {
    /**
     * Get SDK version info
     *
     * @return The version value
     */
    private static String getVersionInfo() {
        try {
            Properties prop = new Properties();
            try (InputStream input = Constants.class.getClassLoader().getResourceAsStream("version.properties")) {
                // When version.properties is not on the classpath nothing is loaded, so the "unknown"
                // default below is returned.
                if (input != null) {
                    prop.load(input);
                }
            }
            return prop.getProperty("version", "unknown");
        } catch (Exception e) {
            // Any failure while reading the file also yields "unknown", so the user agent can
            // always be built.
            e.printStackTrace();
            return "unknown";
        }
    }

    /**
     * @return The SDK info string with version
     */
    public static String getSdkInfo() {
        // A version value v gives "Auth-Java-Client/v;".
        return String.format("Auth-Java-Client/%s;", getVersionInfo());
    }

    /**
     * @return The user agent string, including the current environment and sdk info
     */
    public static String getUserAgent() {
        return getCurrentEnv() + ";" + getSdkInfo();
    }

    /**
     * @return The current environment string
     */
    private static String getCurrentEnv() {
        // The first non-empty value wins, in this order: App Engine application id, http.agent,
        // user-agent. System.getProperty can throw SecurityException; that is treated as no
        // environment.
        try {
            // is in the appengine environment?
            String appId = System.getProperty("com.google.appengine.application.id");
            if (appId != null && !appId.isEmpty()) {
                return String.format("AppEngine - %s;", appId);
            }

            // has http agent info?
            String httpAgent = System.getProperty("http.agent");
            if (httpAgent != null && !httpAgent.isEmpty()) return httpAgent + ";";

            // has user agent info?
            String userAgent = System.getProperty("user-agent");
            if (userAgent != null && !userAgent.isEmpty()) return userAgent + ";";
        } catch (Exception ex) {
            // ignore exception
        }

        // Reached when no property is set or reading one failed.
        return "";
    }
}
