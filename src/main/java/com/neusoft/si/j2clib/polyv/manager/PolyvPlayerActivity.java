/*
 * Plays the video at the address in the intent from a start position given in seconds. Every few
 * seconds it reports the position, address and duration to the agent stored in PolyvManager. The
 * reporter reschedules itself on the main handler until the video ends or fails or the screen is
 * destroyed. On completion, one last report comes before onFinished.
 */
package com.neusoft.si.j2clib.polyv.manager;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.neusoft.si.j2clib.R;

/**
 * The video player: plays the address it gets and reports the position every few seconds, and
 * the end, to the agent of {@link PolyvManager}.
 */
public class PolyvPlayerActivity extends AppCompatActivity {

    /**
     * Package-private so PolyvManager writes the same keys this activity reads.
     */
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_VID = "vid";
    static final String EXTRA_START_POS = "startPos";
    static final String EXTRA_GAP = "callbackGap";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoView videoView;
    private PolyvAgent agent;
    private String vid;
    private int gapMillis;

    /**
     * Posts itself again after each report, giving one report every gapMillis until
     * removeCallbacks stops it.
     */
    private final Runnable reporter = new Runnable() {
        @Override
        public void run() {
            report();
            handler.postDelayed(this, gapMillis);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j2clib_activity_polyv_player);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        ((TextView) findViewById(R.id.textViewTitle)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        videoView = findViewById(R.id.j2clib_video_player);
        videoView.setMediaController(new MediaController(this));
    }

    private void initData() {
        agent = PolyvManager.agent;
        vid = getIntent().getStringExtra(EXTRA_VID);
        // Converts seconds to milliseconds with a floor of one second: a gap of 0 or less gives
        // 1000, and the default 3 gives 3000.
        gapMillis = Math.max(1, getIntent().getIntExtra(EXTRA_GAP, 3)) * 1000;
        videoView.setVideoURI(Uri.parse(vid));
        // The start position arrives in seconds while seekTo takes milliseconds, so 90 becomes
        // 90000.
        videoView.seekTo(getIntent().getIntExtra(EXTRA_START_POS, 0) * 1000);
        videoView.start();
        // The first report waits a full gap, so none is sent at the start.
        handler.postDelayed(reporter, gapMillis);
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
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Removed first so no timed report follows the final one.
                handler.removeCallbacks(reporter);
                report();
                agent.onFinished();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(reporter);
                Toast.makeText(PolyvPlayerActivity.this, R.string.j2clib_video_failed, Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own and does not call the completion listener. The agent then gets neither
                // onFinished nor further reports.
                return true;
            }
        });
    }

    private void report() {
        // Both values go from milliseconds to whole seconds, so 12345 ms gives 12. getDuration
        // gives -1 while unknown, which is clamped to 0.
        agent.onReported(new ReportBean(videoView.getCurrentPosition() / 1000, vid, Math.max(0, videoView.getDuration()) / 1000));
    }

    @Override
    protected void onDestroy() {
        // Removes the pending report so it cannot run after the screen is gone.
        handler.removeCallbacks(reporter);
        super.onDestroy();
    }
}
