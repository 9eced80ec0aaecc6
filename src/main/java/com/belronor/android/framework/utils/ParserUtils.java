package com.belronor.android.framework.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * Lenient parsing of feed values.
 */
public class ParserUtils {

    /** The parsed date, or null for a null, empty or unparsable string. */
    public static Date dateValue(String value, DateFormat format) {
        // Null and "" both count as empty here.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // parse reads from the start of the string and ignores trailing text, so extra
            // characters after a valid date still parse. DateFormat is not thread-safe.
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
