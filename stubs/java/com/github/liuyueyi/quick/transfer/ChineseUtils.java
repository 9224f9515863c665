/*
 * Stand-in for quick-transfer-core's ChineseUtils (not served here): hands simplified/traditional
 * conversion on to the served com.luhuiguo:chinese-utils.
 */
package com.github.liuyueyi.quick.transfer;

public class ChineseUtils {
    /** Simplified to traditional. */
    public static String s2t(String content) {
        return com.luhuiguo.chinese.ChineseUtils.toTraditional(content);
    }

    /** Traditional to simplified. */
    public static String t2s(String content) {
        return com.luhuiguo.chinese.ChineseUtils.toSimplified(content);
    }
}
