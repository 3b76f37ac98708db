/*
 * Formatting and parsing helpers for numbers, prices and times, along with blank and pattern
 * checks, a thumbnail URL builder and a clipboard copy. The time and date methods share one static
 * SimpleDateFormat. It is created on first use, and each later call applies its own pattern before
 * formatting or parsing.
 */
package net.drareren.pandago.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.drareren.pandago.App;

public class FormatUtils {
    private static SimpleDateFormat dateFormat;

    /**
     * Up to two decimals with trailing zeros dropped: 3.10 becomes "3.1" and 3.0 becomes "3".
     */
    public static String formatNumber(double num) {
        DecimalFormat format = new DecimalFormat("0.##");
        return format.format(num);
    }

    private static String formatOneDecimal(float num) {
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format(num) + "";
    }

    public static String formatTwoDecimals(float num) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(num);
    }

    /**
     * Counts from 100 to 999 are shown as plain digits, and from 1000 up as thousands with one
     * decimal; for example, 1234 becomes "1.2" and 15000 becomes "15.0".
     */
    public static String formatCompact(int num) {
        if (num < 1000) {
            if (num < 100) {
                return "";
            } else {
                return num + "";
            }
        } else {
            return formatOneDecimal(num / 1000f);
        }
    }

    /**
     * The picture value is appended as given, with no encoding, so it must already be valid in a
     * query string.
     */
    public static String thumbnailUrl(int activityId, String picture) {
        return NetUtils.server("http://api.app.example") + "/activities/"
                + activityId
                + "/thumbnail?picture="
                + picture;
    }

    public static String formatTime(long timestamp) {
        return formatTimeWithPattern(timestamp, "yyyy-MM-dd HH:mm");
    }

    public static String formatTimeWithPattern(long timestamp, String pattern) {
        // Zero is taken as "no time" and gives an empty string rather than a formatted epoch.
        if (timestamp == 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        // Reapplying the pattern is needed because the shared formatter keeps whatever pattern the
        // previous format or parse call set.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        } else {
            dateFormat.applyPattern(pattern);
        }
        return dateFormat.format(calendar.getTime());
    }

    public static Date parseDefaultDate(String dateString) throws ParseException {
        return parseDate(dateString, "yyyy-MM-dd");
    }

    public static Date parseDate(String dateString, String pattern) throws ParseException {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        } else {
            dateFormat.applyPattern(pattern);
        }
        // Parses with the default locale and throws ParseException when the text does not match
        // the pattern.
        return dateFormat.parse(dateString);
    }

    /**
     * The number in text, or -1 when it holds none, such as a lone decimal point.
     */
    public static float parseNumber(CharSequence text) {
        try {
            return Float.parseFloat(text.toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean isBlank(CharSequence str) {
        // True for null, for empty text and for text of only whitespace such as "  ".
        return str == null || str.length() == 0 || str.toString().trim().length() == 0;
    }

    public static boolean matchesPattern(String phone) {
        // The whole string must be the digit 1 followed by exactly ten digits, which makes 11
        // characters.
        return phone.matches("1\\d{10}");
    }

    public static boolean anyEmpty(EditText... editTexts) {
        boolean isEmpty = false;
        for (EditText editText : editTexts) {
            // The loop stops at the first empty field; called with no fields, the method returns
            // false.
            if (TextUtils.isEmpty(editText.getText())) {
                isEmpty = true;
                break;
            }
        }
        return isEmpty;
    }


    public static void copyToClipboard(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("PandaGo_clip", text));
    }

    public static String formatPrice(String priceString) {
        DecimalFormat df = new DecimalFormat("0.00");
        // A non-numeric string throws NumberFormatException; "12.5" becomes "12.50".
        return df.format(Double.parseDouble(priceString));
    }

    public static String formatTimeString(String timestamp) {
        // Null or empty input becomes 0, so formatTimeWithPattern returns an empty string instead
        // of failing in parseLong.
        if (TextUtils.isEmpty(timestamp)) {
            timestamp = "0";
        }
        return formatTimeWithPattern(Long.parseLong(timestamp), "yyyy-MM-dd HH:mm");
    }
}
