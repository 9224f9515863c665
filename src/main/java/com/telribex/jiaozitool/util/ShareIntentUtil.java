package com.telribex.jiaozitool.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareIntentUtil {
    /**
     * Sends one file through the system chooser, as a file:// uri.
     */
    public static void shareOneFile(Activity activity, String path, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // Any MIME type is offered, so every app that accepts a stream can be picked.
        intent.setType("*/*");
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
