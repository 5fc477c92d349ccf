/*
 * Static helpers used across the SDK: emptiness tests for strings and collections, joining, URL
 * form encoding, JSON conversion through JacksonObjectMapper and MD5 hex hashing. Form encoding
 * first turns an object into a property map with the shared mapper, then writes key=value pairs
 * joined by ampersands. utf8Encode, safeConvertJson and md5Hash report failure by returning null
 * rather than throwing.
 */
package com.synorix.api.utils;

import com.synorix.api.model.JacksonObjectMapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public final class Utils {

    private static final JacksonObjectMapper OBJECT_MAPPER = new JacksonObjectMapper();

    /**
     * Throws even when called reflectively, so no instance can exist.
     */
    private Utils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Unlike isNullOrEmpty, whitespace-only text such as "  " counts as blank.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    public static String utf8Encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Returns null for a null or empty collection or an empty delimiter. Each element is appended
     * followed by the delimiter and the last delimiter is then cut, so [a, b] with "," builds
     * "a,b," and ends as "a,b".
     */
    public static <T> String join(Collection<T> c, String delimiter) {
        if (isNullOrEmpty(c) || isNullOrEmpty(delimiter)) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<T> iterator = c.iterator();
        while (iterator.hasNext()) {
            String encodedString = iterator.next() + delimiter;
            stringBuilder.append(encodedString);
        }
        // drop the trailing delimiter
        stringBuilder.setLength(stringBuilder.length() - delimiter.length());
        return stringBuilder.toString();
    }

    /**
     * Only String values are URL-encoded as UTF-8; keys and other values are written through their
     * string form, and pair order follows the map's iteration order. With an ordered map {q: "a
     * b", n: 2} the result is "q=a+b&n=2".
     */
    public static String mapToUtf8FormParam(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                Object encodedString;
                // Puts the separator before every pair except the first.
                if (sb.length() > 0) {
                    sb.append("&");
                }
                if (null != entry.getValue() && (entry.getValue() instanceof String)) {
                    encodedString = URLEncoder.encode((String) entry.getValue(), "UTF-8");
                } else {
                    encodedString = entry.getValue();
                }
                sb.append(String.format("%s=%s", entry.getKey(), encodedString));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * A new mapper is built on each call and any parse error is swallowed, so a null result may
     * mean bad input as well as JSON that maps to null.
     */
    public static <T> T safeConvertJson(String json, Class<T> clazz) {
        try {
            return new JacksonObjectMapper().readValue(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toFormParams(Object object) {
        // The form fields are exactly the properties the shared mapper produces when converting
        // the object to a map.
        Map<String, Object> map = OBJECT_MAPPER.convertValue(object, Map.class);
        return Utils.mapToUtf8FormParam(map);
    }

    public static Map<String, Object> toPropertyMap(Object object) {
        return OBJECT_MAPPER.convertValue(object, Map.class);
    }

    public static String md5Hash(String input) {
        if (input == null) {
            return null;
        }
        String hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes(StandardCharsets.UTF_8));
            byte[] digest = md.digest();
            hash = bytesToHex(digest);
        } catch (NoSuchAlgorithmException e) {
            // can't happen
        }
        return hash;
    }

    /**
     * Adding 0x100 forces three hex digits so the first can be dropped: byte 0x0a gives 266,
     * "10a", then "0a"; byte -1 masks to 255, gives "1ff", then "ff". A 16-byte MD5 digest becomes
     * 32 characters.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    /**
     * Like join, returns null for a null or empty collection, but joins each element's toString
     * with Collectors.joining, so no trailing separator has to be trimmed.
     */
    public static <T> String joinCollection(Collection<T> collection, String separator) {
        return Optional.ofNullable(collection)
                .filter(c -> !c.isEmpty())
                .map(c -> c.stream()
                        .map(Object::toString)
                        .collect(Collectors.joining(separator)))
                .orElse(null);
    }
}
