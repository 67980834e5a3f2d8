package com.ixderen.read.noveltells.newreader.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers of the reader.
 */
public class StringUtils {

    /** Formats a time in millis with the pattern, e.g. "HH:mm". */
    public static String dateConvert(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
