package com.telribex.jiaozitool.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProjectUtil {

    /**
     * An empty list gives an empty string.
     */
    public static String join(String separator, List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * Splits what join(",", list) made. A comma inside quotes or braces belongs to its item, so
     * JSON items such as {"20240612":"a, b"} come back whole.
     */
    public static List<String> stringToList(String str) {
        List<String> list = new ArrayList<>();
        // join of an empty list also gives "", so an empty list and a list holding one empty
        // string both come back empty.
        if (str == null || str.isEmpty()) {
            return list;
        }
        // depth counts open braces and brackets outside quotes. A comma splits only at depth 0 and
        // outside quotes, so a,{"x":"1,2"},b gives a, {"x":"1,2"} and b.
        int depth = 0;
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (quoted) {
                // A backslash inside quotes skips the next character, so an escaped quote doesn't
                // end the quoted part.
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    quoted = false;
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            } else if (c == ',' && depth == 0) {
                list.add(str.substring(start, i));
                start = i + 1;
            }
        }
        // The text after the last top-level comma is always added, so "a," yields a and "", and a
        // string with no comma yields one item.
        list.add(str.substring(start));
        return list;
    }

    public static void copy(Context context, String text) {
        ClipboardUtil.setPrimaryClip(context, text);
    }

    /**
     * Turns \\uXXXX sequences into their characters and leaves the rest as it is.
     */
    public static String unicodeToCn(String str) {
        // The pattern needs a literal backslash, a u and exactly four hex digits.
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, String.valueOf((char) Integer.parseInt(matcher.group(1), 16)));
        }
        // appendTail adds the text after the last match, so input with no match comes back
        // unchanged.
        matcher.appendTail(sb);
        return sb.toString();
    }
}
