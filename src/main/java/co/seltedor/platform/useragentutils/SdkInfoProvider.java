package co.seltedor.platform.useragentutils;

import com.synorix.api.constants.SDKInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Builds the User-Agent of an auth service: the optional product name, then the environment and
 * SDK info from SDKInfo. The SDK's bundled properties supply the version when SDKInfo has none.
 * E.g. "MyApp;Dalvik/2.1.0;Auth-Java-Client/1.2;".
 */
public class SdkInfoProvider {
    private final String version;
    private final String productName;

    public SdkInfoProvider(InputStream sdkProperties, String productName) {
        Properties properties = new Properties();
        if (sdkProperties != null) {
            try (InputStream in = sdkProperties) {
                properties.load(in);
            } catch (IOException ignored) {
                // an unreadable file is treated like a missing one
            }
        }
        this.version = properties.getProperty("version");
        this.productName = productName;
    }

    public UserAgent getUserAgent() {
        String value = SDKInfo.getUserAgent();
        if (version != null) {
            value = value.replace("Auth-Java-Client/unknown;", "Auth-Java-Client/" + version + ";");
        }
        if (productName != null && !productName.trim().isEmpty()) {
            value = productName.trim() + ";" + value;
        }
        return new UserAgent(value);
    }
}
