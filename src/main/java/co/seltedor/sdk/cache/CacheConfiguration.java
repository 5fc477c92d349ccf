/*
 * Keeps its own copy of a string-to-string property map and reads typed values from it. The int,
 * long and boolean readers trim the raw text and return the caller's default when the key is
 * missing or blank; the int and long readers also return it, after a warning, when parsing fails.
 * The string reader instead returns a present value trimmed, even if that leaves it empty.
 */
package co.seltedor.sdk.cache;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheConfiguration {
  private static final Logger log = LoggerFactory.getLogger(CacheConfiguration.class);
  protected final Map<String, String> properties;

  public Map<String, String> getProperties() {
    return properties;
  }

  public CacheConfiguration(Map<String, String> properties) {
    // The input is copied, so later changes to the caller's map do not reach this configuration; a
    // null map gives an empty one.
    this.properties = properties != null ? new HashMap<>(properties) : new HashMap<>();
  }

  protected CacheConfiguration() {
    this.properties = new HashMap<>();
  }

  public static CacheConfiguration of(Map<String, String> properties) {
    return new CacheConfiguration(properties);
  }


  public int getPropertyAsInt(String key, int defaultValue) {
    String value = properties.get(key);
    if (value == null || value.trim().isEmpty()) {
      return defaultValue;
    }
    try {
      // Trimming first means " 30 " parses to 30, while "30s" throws and falls through to the
      // default.
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      log.warn("Invalid integer value '{}' for property '{}', using default: {}", value, key, defaultValue);
      return defaultValue;
    }
  }


  public long getPropertyAsLong(String key, long defaultValue) {
    String value = properties.get(key);
    if (value == null || value.trim().isEmpty()) {
      return defaultValue;
    }
    try {
      return Long.parseLong(value.trim());
    } catch (NumberFormatException e) {
      log.warn("Invalid long value '{}' for property '{}', using default: {}", value, key, defaultValue);
      return defaultValue;
    }
  }


  public boolean getPropertyAsBoolean(String key, boolean defaultValue) {
    String value = properties.get(key);
    if (value == null || value.trim().isEmpty()) {
      return defaultValue;
    }
    // Any text other than "true" in any letter case, such as "yes" or "1", reads as false rather
    // than as the default.
    return Boolean.parseBoolean(value.trim());
  }

  public String getPropertyAsString(String key, String defaultValue) {
    String value = properties.get(key);
    return value != null ? value.trim() : defaultValue;
  }


  public boolean hasProperty(String key) {
    String value = properties.get(key);
    return value != null && !value.trim().isEmpty();
  }
}
