package th.pelnovia.mmplay.Utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Formats an item's "updatedAt" as a date like "02 Jan 2018" in the device's time zone.
     * Accepts ISO-8601 ("2018-01-02T10:20:30.000Z", "...+07:00", or no zone for local time),
     * "yyyy-MM-dd HH:mm:ss" (local time) and epoch seconds (up to 10 digits) or milliseconds.
     * Anything else is returned unchanged; this never throws.
     */
    public static String timeStampToDate(String timestamp) {
        try {
            Date date = parse(timestamp);
            if (date == null) {
                return timestamp;
            }
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
        } catch (Exception e) {
            return timestamp;
        }
    }

    private static Date parse(String s) {
        if (s.matches("\\d+")) {
            long time = Long.parseLong(s);
            return new Date(s.length() <= 10 ? time * 1000 : time);
        }

        if (s.contains("T")) {
            // Fractional seconds are dropped, and "Z" or "+07:00" become "+0000" or "+0700" for
            // the RFC 822 zone pattern.
            String iso = s.replaceFirst("(:\\d\\d)\\.\\d+", "$1");
            if (iso.endsWith("Z")) {
                iso = iso.substring(0, iso.length() - 1) + "+0000";
            }
            iso = iso.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
            Date date = parseWhole("yyyy-MM-dd'T'HH:mm:ssZ", iso);
            return date != null ? date : parseWhole("yyyy-MM-dd'T'HH:mm:ss", iso);
        }

        return parseWhole("yyyy-MM-dd HH:mm:ss", s);
    }

    /**
     * Returns null unless the whole text matches the pattern. Text without a zone is read in the
     * device's time zone.
     */
    private static Date parseWhole(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        return position.getIndex() == text.length() ? date : null;
    }
}
