/*
 * Static string helpers for emptiness and number checks, URL encoding and decoding, regex
 * validation of input, integer parsing with fallbacks, URI checks, HTML conversion and whitespace
 * removal. The methods share no state and do not call each other, except that the two URI checks
 * first call isEmpty. Several catch any exception, pass it to L.e and return a default such as an
 * empty string, false or a fallback int instead of throwing.
 */
package tw.edu.zenlator.oukapp.utility;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class TextUtils {
    public static boolean isEmpty(String text) {
        // The literal text "NULL" in any letter case also counts as empty, so "null" gives true.
        if(text == null || text.equals("") || text.equalsIgnoreCase("NULL")) {
            return true;
        }
        return false;
    }

    public static boolean isInt(String text) {
        try {
            // Null or out-of-range text such as "2147483648" throws, which gives false.
            Integer.parseInt(text);
            return true;
        }catch(Exception e) {
            return false;
        }
    }

    /**
     * 是否包含(不分大小寫)
     */
    public static boolean containIgnoreCase(String ss1, String ss2) {
        if(ss1 != null && ss2 != null) {
            return ss1.toLowerCase().contains((ss2.toLowerCase()));
        }
        return false;
    }

    public static String UrlEncoder(String text) {
        String str = "";
        try {
            // Any exception, such as from null text, leaves the result as the empty string.
            str = URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            L.e(e);
        }
        return str;
    }

    public static String UrlDecoder(String text) {
        String str = "";
        try {
            str = URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            L.e(e);
        }
        return str;
    }

    public static boolean isInputFormat(String input) {
        try {
            // Accepts one or more ASCII letters, digits, underscores or characters in the range
            // U+4E00 to U+9FA5. Null input throws inside the try and gives false.
            String expr = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$";
            return Pattern.compile(expr).matcher(input.toLowerCase()).matches();
        } catch (Exception e) {
            L.e(e);
        }
        return false;
    }

    public static boolean isInputFormatContainSpace(String input) {
        try {
            // Like isInputFormat but also accepts whitespace, so a string of only spaces matches.
            String expr = "^[a-zA-Z0-9_\\u4e00-\\u9fa5_\\s]+$";
            return Pattern.compile(expr).matcher(input.toLowerCase()).matches();
        } catch (Exception e) {
            L.e(e);
        }
        return false;
    }

    public static boolean isValidLoginInputFormat(String input) {
        try {
            if(isEmpty(input)) {
                return false;
            }

            // The lookaheads require a length of 8 to 20, at least one letter and at least one
            // digit, with only ASCII letters and digits. "abc12345" passes, "abcdefgh" fails with
            // no digit, and "abc_1234" fails on the underscore.
            String expr = "^(?=^.{8,20}$)(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]+$";
            return Pattern.compile(expr).matcher(input).matches();
        } catch (Exception e) {
            L.e(e);
            return false;
        }
    }

    /**
     * python [+,-]? \d+
     */
    public static boolean isNumberFormat(String input) {
        try {
            // An optional sign followed by digits: "+12" passes and "1.5" fails. Unlike isInt
            // there is no int range limit.
            String expr = "^[-+]?\\d+$";
            return Pattern.compile(expr).matcher(input.toLowerCase()).matches();
        } catch (Exception e) {
            L.e(e);
        }
        return false;
    }

    /**
     * python \d+
     */
    public static boolean isNumeric(String input) {
        try {
            String expr = "^?\\d+$";
            return Pattern.compile(expr).matcher(input.toLowerCase()).matches();
        } catch (Exception e) {
            L.e(e);
        }
        return false;
    }

    /**
     * String转换int
     */
    public static int stringToInt(String input, int returnResultValue) {
        try{
            // Returns the caller's fallback on failure, so ("abc", 0) gives 0.
            return Integer.parseInt(input);
        } catch (Exception e) {
            L.e(e);
        }
        return returnResultValue;
    }

    /**
     * String转换int
     */
    public static int stringToInt(String input) {
        try{
            return Integer.parseInt(input);
        } catch (Exception e) {
            L.e(e);
        }
        // A result of -1 cannot be told apart from the input "-1".
        return -1;
    }

    /**
     * 判断是否为合法的URI，如www.google.com
     */
    public static boolean validateURI(String uri) {
        if(isEmpty(uri))
            return false;

        try {
            new URI(uri);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否为合法http URI，如 "http://" -> return false "http://www.google.com" -> return true
     */
    public static boolean validateHTTP_URI(String uri) {
        if(isEmpty(uri))
            return false;

        try {
            // toURL throws for a relative URI, which gives false. The protocol must be exactly
            // "http", so an "https" URI also gives false.
            return "http".equals(new URI(uri).toURL().getProtocol());
        } catch (Exception e) {
            return false;
        }
    }

    public static Spanned stripHtml(String htmlText)
    {
        // Tags are turned into styled spans rather than dropped. API 24 and later pass the legacy
        // mode flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlText);
        }
    }

    /**
     * 去掉字串前後空白鍵
     */
    public static String trimStartAndEnd(String str) {
        // \s also strips tabs and newlines at both ends. Null input throws.
        return str.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
    }

    /**
     * 去掉字中全部空白鍵
     */
    public static String trimAllSpace(String str) {
        // Only the plain space character is removed, so tabs and newlines remain. Null is returned
        // unchanged.
        return (null == str) ? null : str.replaceAll(" ", "");
    }

}
