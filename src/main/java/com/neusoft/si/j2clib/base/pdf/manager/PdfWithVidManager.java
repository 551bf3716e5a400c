/*
 * Keeps one instance on the application context and opens Pdf2Activity on a stored file path with
 * a title and optional navigation extras.
 */
package com.neusoft.si.j2clib.base.pdf.manager;

import android.content.Context;
import android.content.Intent;

import com.neusoft.si.j2clib.base.pdf.Pdf2Activity;

import java.util.HashMap;

/**
 * Shows a PDF file that a page downloaded before (its local path, "vid").
 */
public class PdfWithVidManager {

    private static PdfWithVidManager instance;

    private final Context context;

    private PdfWithVidManager(Context context) {
        // The application context outlives any activity, so the static instance holds no screen.
        this.context = context.getApplicationContext();
    }

    public static PdfWithVidManager getInstance(Context context) {
        if (instance == null) {
            instance = new PdfWithVidManager(context);
        }
        return instance;
    }

    public void startPdfWithVidActivity(String titleName, String vidFilePath, String rightName, HashMap<String, String> naviStyle) {
        Intent intent = new Intent(context, Pdf2Activity.class);
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", vidFilePath);
        intent.putExtra("titleName", titleName);
        if (rightName != null) {
            intent.putExtra("rightName", rightName);
        }
        if (naviStyle != null) {
            intent.putExtra("naviStyle", naviStyle);
        }
        context.startActivity(intent);
    }
}
