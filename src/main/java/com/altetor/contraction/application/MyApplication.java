package com.altetor.contraction.application;

import android.app.Application;
import android.content.Context;

import com.altetor.contraction.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    public Context appContext = null;
    private List entries = new ArrayList();

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setAppContext(this);
        appContext = getApplicationContext();

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        entries.clear();
        entries = null;
    }
}
