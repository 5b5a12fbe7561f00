package com.sydarel.chinesebon.chat.contact;

import java.io.UnsupportedEncodingException;

/**
 * Spells a name for sorting by initial: each common Chinese character (GB2312 level 1) becomes the
 * first letter of its pinyin, in lower case; any other character stays as it is. "王明" gives "wm".
 */
public class PinyinHelper {

    // GB2312 level-1 characters are ordered by pinyin: the area-position code where each initial
    // starts, and the letter (no pinyin starts with i, u or v).
    private static final int[] starts = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String letters = "abcdefghjklmnopqrstwxyz";

    public static String toPinyin(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            out.append(initial(c));
        }
        return out.toString();
    }

    private static char initial(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        if (bytes.length < 2) {
            return c;
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160;
        for (int i = 0; i < letters.length(); i++) {
            if (code >= starts[i] && code < starts[i + 1]) {
                return letters.charAt(i);
            }
        }
        return c;
    }
}
