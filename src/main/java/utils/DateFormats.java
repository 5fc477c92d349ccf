package utils;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * Date formats of the app; cache holds the formats made for the company's time zone, and null
 * drops them so that they are made again.
 */
public class DateFormats {

    public static Map<String, SimpleDateFormat> cache;
}
