package cn.cy.ychat.android.common;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into its pinyin spelling, for the letter index and pinyin search.
 */
public class CharacterParser {

    /**
     * One shared instance. The constructor is public, so other instances with the same format can
     * also exist.
     */
    private static final CharacterParser INSTANCE = new CharacterParser();

    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    public CharacterParser() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Writes ü as "v": 绿 spells "lv".
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * The whole text spelled in lowercase pinyin without tones; characters that are not Chinese
     * stay as they are. "张三abc" becomes "zhangsanabc". A character with several readings takes
     * the first.
     */
    public String getSelling(String text) {
        StringBuilder sb = new StringBuilder();
        // A null text throws NullPointerException; an empty text gives "".
        for (char c : text.toCharArray()) {
            String[] spellings = null;
            try {
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The format above is a valid combination.
            }
            // pinyin4j gives null for a character that is not Chinese, so that character is kept
            // as it is.
            if (spellings != null && spellings.length > 0) {
                sb.append(spellings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The chat record text with every occurrence of the search word shown in orange. */
    public SpannableStringBuilder getColoredChattingRecord(String filter, String content) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // An empty filter must stop here: indexOf("") finds 0 and the step adds nothing, so the
        // loop would never end.
        if (filter == null || filter.isEmpty()) {
            return ssb;
        }
        int start = content.indexOf(filter);
        while (start != -1) {
            // A new span per match, since one span object covers only one range.
            ssb.setSpan(new ForegroundColorSpan(Color.rgb(0xFF, 0x8C, 0x00)), start, start + filter.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so matches never overlap: "aa" in "aaa" colours
            // only the first two.
            start = content.indexOf(filter, start + filter.length());
        }
        return ssb;
    }
}
