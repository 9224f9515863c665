// Stand-in for the cloud OCR SDK's ID-card result: fields read from the labelled lines of the
// text tesseract recognises on the card's front (a missing label leaves its field "").
package com.baidu.ocr.sdk.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IDCardResult {
    private static final String[] LABELS = {"姓名", "性别", "民族", "出生", "住址", "公民身份号码"};
    private static final Pattern ID_NUMBER = Pattern.compile("\\d{17}[\\dXx]");

    private String name = "";
    private String gender = "";
    private String ethnic = "";
    private String birthday = "";
    private String address = "";
    private String idNumber = "";

    /**
     * Builds a result from recognised text: all whitespace is removed, then each label's value
     * runs up to the next label (so "性别男民族汉" and an address on two lines both work).
     */
    public static IDCardResult fromText(String text) {
        String s = text.replaceAll("[\\s\\u3000]+", "");
        IDCardResult r = new IDCardResult();
        r.name = valueOf(s, 0);
        r.gender = valueOf(s, 1);
        r.ethnic = valueOf(s, 2);
        r.birthday = valueOf(s, 3).replaceAll("[^0-9年月日]", "");
        r.address = valueOf(s, 4);
        String number = valueOf(s, 5);
        Matcher m = ID_NUMBER.matcher(number);
        r.idNumber = m.find() ? m.group() : number.replaceAll("[^0-9Xx]", "");
        return r;
    }

    private static String valueOf(String s, int label) {
        int start = s.indexOf(LABELS[label]);
        if (start < 0) {
            return "";
        }
        start += LABELS[label].length();
        int end = s.length();
        for (int i = 0; i < LABELS.length; i++) {
            int next = i == label ? -1 : s.indexOf(LABELS[i], start);
            if (next >= 0 && next < end) {
                end = next;
            }
        }
        return s.substring(start, end).replaceFirst("^[:：]+", "");
    }

    @Override
    public String toString() {
        return "IDCardResult{address=" + address + ", idNumber=" + idNumber + ", birthday=" + birthday
                + ", name=" + name + ", gender=" + gender + ", ethnic=" + ethnic + "}";
    }
}
