/*
 * Null-tolerant string helpers, built mainly on a literal substring replace that XML escaping and
 * unescaping use.
 */
package app.ota.sdk;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class StringUtils {
    public static String replace(String text, String searchString, String replacement) {
        if (text == null) {
            return null;
        }
        int start = 0;
        int end = text.indexOf(searchString, 0);
        if (end < 0) {
            return text;
        }
        String ret = "";
        // Each pass appends the text before the match plus the replacement, then drops everything
        // through the match, so matches never overlap: replace("aaa", "aa", "b") gives "ba".
        while (end >= 0) {
            ret = new StringBuilder(ret).append(text.substring(start, end)).append(replacement).toString();
            text = text.substring(searchString.length() + end);
            end = text.indexOf(searchString, 0);
        }
        return new StringBuilder(ret).append(text).toString();
    }

    public static String escapeXml(String xml) {
        if (xml == null) {
            return "";
        }
        // The ampersand is escaped first so the ampersands that later entities add are not escaped
        // again: "<" becomes "&lt;", not "&amp;lt;".
        return replace(replace(replace(replace(replace(xml, "&", "&amp;"), "<", "&lt;"), ">", "&gt;"), "'", "&apos;"), "\"", "&quot;");
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }

    public static InputStream toInputStream(String str) {
        // getBytes uses the platform default charset.
        return new ByteArrayInputStream(str.getBytes());
    }

    /**
     * Unlike escapeXml, a null input returns null, because replace passes null through.
     */
    public static String unescapeXml(String xml) {
        // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<".
        return replace(replace(replace(replace(replace(xml, "&lt;", "<"), "&gt;", ">"), "&apos;", "'"), "&quot;", "\""), "&amp;", "&");
    }
}
