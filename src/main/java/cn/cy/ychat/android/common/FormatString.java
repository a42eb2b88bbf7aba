package cn.cy.ychat.android.common;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Text formats for money and for masked accounts.
 */
public class FormatString {

    /** Cents to yuan with two decimals: 1250 becomes "12.50". */
    public static String formatMoney(long cents) {
        // valueOf(cents, 2) moves the point without float rounding. Negatives keep the sign: -5
        // becomes "-0.05".
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** Yuan (shop prices) with the currency sign: 10.5f becomes "￥10.50". */
    public static String formatMoneyType(float yuan) {
        // Locale.US keeps the decimal mark a dot whatever the device language.
        return String.format(Locale.US, "￥%.2f", yuan);
    }

    /**
     * Keeps the first and the last character: "abcdef" becomes "a****f", "张三" becomes "*三". No
     * account (null or empty) gives "".
     */
    public static String hideAccount(String account) {
        if (account == null || account.isEmpty()) {
            return "";
        }
        if (account.length() <= 2) {
            // One or two characters keep only the last: "a" becomes "*a".
            return "*" + account.substring(account.length() - 1);
        }
        return account.charAt(0) + stars(account.length() - 2) + account.charAt(account.length() - 1);
    }

    /** "abcdef@mail.com" becomes "ab****@mail.com". */
    public static String hideEmail(String email) {
        int at = email.indexOf('@');
        // The email must contain '@', since -1 makes substring throw. Short names keep fewer
        // characters: "a@x" stays "a@x".
        int keep = Math.min(2, at);
        return email.substring(0, keep) + stars(at - keep) + email.substring(at);
    }

    /** "13812345678" becomes "138****5678". */
    public static String hidePhoneNumber(String phone) {
        // Needs at least 7 characters; shorter input throws StringIndexOutOfBoundsException.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String stars(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
