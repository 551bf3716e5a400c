package com.neusoft.gopayxz.global;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: initializes the image loader and keeps itself for the helpers that have no
 * context of their own.
 */
public class SiApplication extends Application {

    private static SiApplication instance;

    public static SiApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
