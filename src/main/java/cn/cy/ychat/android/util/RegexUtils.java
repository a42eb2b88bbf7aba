package cn.cy.ychat.android.util;

import java.util.regex.Pattern;

/**
 * Shape checks for phone numbers and email addresses.
 */
public class RegexUtils {

    /** An 11-digit mainland mobile number: 1, then 3 to 9, then 9 digits. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isMobilePhoneNumber(String text) {
        // matches() needs the whole text: "13912345678" passes, "+8613912345678" fails.
        return MOBILE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return EMAIL.matcher(text).matches();
    }
}
