package com.telribex.jiaozitool.application;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

public class MyApplication extends Application {
    /**
     * The application context, held for the life of the process. It is null until onCreate runs.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getContext() is non-null for anything the init steps below call.
        context = getApplicationContext();
        MMKV.initialize(this);
        // There is no manifest merging, so Blankj's provider does not run: initialise it here.
        Utils.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
