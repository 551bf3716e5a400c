package com.neusoft.si.j2clib.base.move;

import android.content.Context;

import java.io.File;

/**
 * Where the page container keeps its files.
 */
public class J2CInitManager {

    private static J2CInitManager instance;

    private final Context context;

    private J2CInitManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static J2CInitManager getInstance(Context context) {
        if (instance == null) {
            instance = new J2CInitManager(context);
        }
        return instance;
    }

    /**
     * @return the folder of pictures handed to pages, created when missing
     */
    public String getStoragePicPath() {
        File dir = new File(context.getFilesDir(), "j2clib" + File.separator + "pic");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
