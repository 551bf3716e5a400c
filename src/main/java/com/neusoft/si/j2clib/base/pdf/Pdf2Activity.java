/*
 * Shows a PDF one page at a time with PdfRenderer. A local path is opened at once. An http(s)
 * address is first downloaded on a background thread into a cache file, with the given queries and
 * headers, and then opened back on the UI thread. open sets the descriptor and renderer that
 * showPage reads. showPage draws one page into a bitmap as wide as the screen and updates the page
 * text and the prev/next buttons. onDestroy closes the renderer and its descriptor.
 */
package com.neusoft.si.j2clib.base.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.si.j2clib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a PDF page by page. Extras: "url" (http(s) address, fetched with the extras
 * "requestHeaders" and "requestQueries", or a local path) and "titleName".
 */
public class Pdf2Activity extends AppCompatActivity {

    private ImageView imageViewPage;
    private TextView textViewPageNo;
    private Button buttonPrev;
    private Button buttonNext;

    /**
     * descriptor and renderer are set together by open and closed in onDestroy. pageIndex is the
     * page now shown and is read by the prev and next buttons.
     */
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because a window feature cannot be
        // requested once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j2clib_activity_pdf);
        initView();
        // initView must run first, because initData can reach open and showPage, which use the
        // views it looks up.
        initData();
        initEvent();
    }

    private void initView() {
        ((TextView) findViewById(R.id.textViewTitle)).setText(getIntent().getStringExtra("titleName"));
        imageViewPage = findViewById(R.id.j2clib_image_pdf_page);
        textViewPageNo = findViewById(R.id.j2clib_text_pdf_page_no);
        buttonPrev = findViewById(R.id.j2clib_button_pdf_prev);
        buttonNext = findViewById(R.id.j2clib_button_pdf_next);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        final String url = getIntent().getStringExtra("url");
        if (url == null) {
            Toast.makeText(this, R.string.j2clib_pdf_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            open(new File(url));
            return;
        }
        // Either extra may be absent and give null, which fetch accepts.
        final Map<String, String> headers = (Map<String, String>) getIntent().getSerializableExtra("requestHeaders");
        final Map<String, String> queries = (Map<String, String>) getIntent().getSerializableExtra("requestQueries");
        // Every download goes to this one cache file, so a new download replaces the last.
        final File file = new File(getCacheDir(), "j2clib_view.pdf");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean fetched = fetch(url, headers, queries, file);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have closed before the download ended. Opening the file
                        // then would work on a destroyed activity.
                        if (isDestroyed()) {
                            return;
                        }
                        if (fetched) {
                            open(file);
                        } else {
                            Toast.makeText(Pdf2Activity.this, R.string.j2clib_pdf_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void initEvent() {
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.imageViewBack).setOnClickListener(close);
        findViewById(R.id.imageViewClose).setOnClickListener(close);
        buttonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(pageIndex - 1);
            }
        });
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(pageIndex + 1);
            }
        });
    }

    private static boolean fetch(String url, Map<String, String> headers, Map<String, String> queries, File file) {
        try {
            // HttpUrl.get throws IllegalArgumentException for an address it cannot parse, and this
            // is caught below as a failed fetch. addQueryParameter encodes each pair and appends
            // it after any query the address already has.
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            if (queries != null) {
                for (Map.Entry<String, String> query : queries.entrySet()) {
                    httpUrl.addQueryParameter(query.getKey(), query.getValue());
                }
            }
            Request.Builder request = new Request.Builder().url(httpUrl.build());
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // header replaces an earlier value of the same name rather than adding a
                    // second one.
                    request.header(header.getKey(), header.getValue());
                }
            }
            try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
                // A non-2xx status or a missing body reports failure without writing the file.
                if (!response.isSuccessful() || response.body() == null) {
                    return false;
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                return true;
            }
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    private void open(File file) {
        try {
            // PdfRenderer needs a seekable descriptor, so the file is opened read-only rather than
            // streamed. An unreadable, damaged or password-protected file throws and only shows
            // the failure toast.
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            showPage(0);
        } catch (IOException | SecurityException e) {
            Toast.makeText(this, R.string.j2clib_pdf_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void showPage(int index) {
        int count = renderer.getPageCount();
        // An index outside the document is ignored and the current page stays, as with prev on the
        // first page.
        if (index < 0 || index >= count) {
            return;
        }
        pageIndex = index;
        // PdfRenderer allows one open page at a time, so the page is closed below before another
        // can be opened.
        PdfRenderer.Page page = renderer.openPage(index);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Keeps the page's aspect at screen width, multiplying before dividing to keep precision.
        // For example, width 1080 and a 612×792 page give 1080*792/612 = 1397.
        int height = width * page.getHeight() / page.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Rendering draws only the page's content, so the bitmap is filled white first to give
        // pages without a background a white sheet.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        imageViewPage.setImageBitmap(bitmap);
        // Passes index + 1 and count, so index 0 of 5 reaches the text as 1 and 5.
        textViewPageNo.setText(getString(R.string.j2clib_pdf_page_no, index + 1, count));
        // With count 3, index 0 disables prev and index 2 disables next. A one-page file disables
        // both.
        buttonPrev.setEnabled(index > 0);
        buttonNext.setEnabled(index < count - 1);
    }

    @Override
    protected void onDestroy() {
        try {
            // Closes the renderer first, then the descriptor it reads from. Both are null when no
            // file was opened.
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            // closing a read-only file
        }
        super.onDestroy();
    }
}
