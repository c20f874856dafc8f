/*
 * Static text helpers: null-aware equality, splitting a stream into tokens, HTML from string
 * resources, joining that skips empty items, and case-insensitive search and highlighting. Each
 * method works on its own and keeps no state.
 */
package com.torvovio.mockapp.core;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;

import androidx.annotation.StringRes;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class StringUtils {

    /**
     * True when both are null or when s1.equals(s2); a null s1 with a non-null s2 gives false.
     */
    public static boolean equals(String s1, String s2) {
        if (s1 != null) {
            if (s1.equals(s2)) {
                return true;
            }
        }
        return s1 == null && s2 == null;
    }

    /**
     * Relies on s1's own equals, so a String and a StringBuilder with the same characters compare
     * unequal.
     */
    public static boolean equals(CharSequence s1, CharSequence s2) {
        if (s1 != null) {
            if (s1.equals(s2)) {
                return true;
            }
        }
        return s1 == null && s2 == null;
    }

    /**
     * Scanner splits on whitespace, so the result holds words rather than lines; closing the
     * Scanner also closes inputStream.
     */
    public static List<String> read(InputStream inputStream) {
        List<String> strings = new ArrayList<>();
        try (Scanner s = new Scanner(inputStream)) {
            while (s.hasNext()) {
                strings.add(s.next());
            }
        }
        return strings;
    }

    /**
     * Formats the string resource with formatArgs first, then parses the result as HTML.
     */
    public static CharSequence fromHtml(Context context, @StringRes int resId, Object... formatArgs) {
        return Html.fromHtml(context.getString(resId, formatArgs));
    }

    public static String join(String separator, List<String> list) {
        return join(separator, list.toArray(new String[0]));
    }

    /**
     * Null and empty items are dropped, and the separator goes only between kept items: join(",",
     * "a", null, "", "b") gives "a,b". A null or empty array gives an empty string.
     */
    public static String join(String separator, String... array) {
        if (array == null || array.length == 0) {
            return "";
        }
        StringBuilder str = new StringBuilder("");
        for (String s : array) {
            if (s != null && s.length() > 0) {
                if (str.length() > 0) {
                    str.append(separator);
                }
                str.append(s);
            }
        }
        return str.toString();
    }

    /**
     * Highlight search string inside text.
     *
     * @param substring - CharSequence substring
     * @param string    - CharSequence string to highlight portion in
     * @return CharSequence
     */
    public static CharSequence highlight(CharSequence substring, CharSequence string) {
        if (TextUtils.isEmpty(substring)) {
            return string;
        }
        if (TextUtils.isEmpty(string)) {
            return string;
        }

        // Both sides are lowercased with the default locale, so matching ignores case while the
        // spans go on the original text.
        String substringLower = substring.toString().toLowerCase();
        String stringLower = string.toString().toLowerCase();
        int index = stringLower.indexOf(substringLower);
        if (index < 0) {
            return string;
        }
        Spannable resultString = new SpannableString(string);
        int colorHighlight = Color.YELLOW;
        while (index >= 0) {
            // The Math.min clamps keep each span inside string if lowercasing changed the length.
            int start = Math.min(index, string.length());
            int end = Math.min(index + substring.length(), string.length());
            BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(colorHighlight);
            resultString.setSpan(backgroundSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts after this match, so matches never overlap: searching "aa" in
            // "aaa" highlights only the first two characters.
            index = stringLower.indexOf(substringLower, end);
        }
        return resultString;
    }

    /**
     * False if either argument is null; an empty part always gives true.
     */
    public static boolean containsIgnoreCase(String original, String part) {
        if (original != null && part != null) {
            String originalLowerCase = original.toLowerCase();
            String partLowerCase = part.toLowerCase();
            return originalLowerCase.contains(partLowerCase);
        } else {
            return false;
        }
    }
}
