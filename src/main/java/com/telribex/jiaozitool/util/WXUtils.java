/*
 * Sends plain text to a WeChat share screen, named directly by component. scene picks the chat
 * screen or the moments screen. If nothing resolves, a toast is shown instead.
 */
package com.telribex.jiaozitool.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;

public class WXUtils {
    /**
     * Hands the text to WeChat's share screen: scene 0 a chat, 1 the moments.
     */
    public static void shareToWXText(Context context, String text, int scene) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Any scene other than 1 goes to the chat screen.
        intent.setComponent(new ComponentName("com.tencent.mm",
                scene == 1 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // NEW_TASK lets a Context that isn't an Activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving first avoids an ActivityNotFoundException when the app or that screen isn't
        // present.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            ToastUtils.showShort("未安装微信");
            return;
        }
        context.startActivity(intent);
    }
}
