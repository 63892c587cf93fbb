package com.nx.assist;

import app.assist.impl.EntryTask;

import android.os.Handler;
import android.os.Looper;

public class entry {

    public static void main(String[] args) {
        if (args.length < 1) {             //如果参数小于一个
            return;
        }
        // Creates the main looper this process needs before EntryTask is posted to it.
        Looper.prepareMainLooper();
        new Handler().post(new EntryTask(args));
        Looper.loop();
    }
}
