package com.nx.assist;

import app.assist.impl.StartupTask;

import android.os.Handler;
import android.os.Looper;

public class entry {

    public static void main(String[] args) {
        if (args.length < 1) {             //如果参数小于一个
            return;
        }
        // Creates the main looper this process needs before StartupTask is posted to it.
        Looper.prepareMainLooper();
        new Handler().post(new StartupTask(args));
        Looper.loop();
    }
}
