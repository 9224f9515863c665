/*
 * A single static helper that writes plain text to the system clipboard.
 */
package com.telribex.jiaozitool.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    /**
     * Puts the text on the system clipboard.
     */
    public static void setPrimaryClip(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The "text" label is only a description; apps pasting from the clipboard read the
        // plain-text item.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
