/*
 * Measures active play time from touch events and reports it in batches. Each DOWN or MOVE adds
 * the time since the previous touch, unless the gap reached a minute. Once 5 s have built up, a
 * report is scheduled on the main thread 10 s later, and each newer tick replaces the pending one.
 * The report resets the counters if the game is unchanged, sends the stat and the upload, and adds
 * the seconds to reportedSeconds. startPlay resets everything for a new game, and reportNow
 * flushes the pending report at once.
 */
package com.cmcm.cmgame;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.cmcm.cmgame.common.log.GameLog;
import com.cmcm.cmgame.report.PlayStatReporter;
import com.cmcm.cmgame.utils.ParamEncoder;

import java.util.concurrent.TimeUnit;

/**
 * 游戏时长记录
 */
public class PlaySessionTracker {
    private final static String TAG = "gamesdk_playstat";
    /**
     * A gap of a minute or more between touches is treated as idle and adds nothing.
     */
    private final static long MAX_GAP_MILLIS = TimeUnit.MINUTES.toMillis(1);

    private long lastTickMillis = 0L;
    private long playedMillis = 0L;
    private String sceneId = "";
    private String gameId = "";

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable pendingReport;
    private int reportedSeconds = 0;

    public static PlaySessionTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void reportNow() {
        if (pendingReport != null) {
            GameLog.info(TAG, "report now");
            mainHandler.removeCallbacks(pendingReport);
            pendingReport.run();
        }
    }

    /**
     * Seconds already reported plus the whole seconds not yet reported.
     */
    public synchronized int getPlayedSeconds() {
        return (int) (reportedSeconds + playedMillis / 1000);
    }

    private void tickPlayTime() {
        if (TextUtils.isEmpty(gameId)) {
            GameLog.warn(TAG, "missed info " + gameId);
            return;
        }
        long now = SystemClock.uptimeMillis();
        // For example, touches at uptime 100000, 102000 and 104500 add 2000 and 2500, a total of
        // 4500, which is below the threshold. A touch at 105600 adds 1100, giving 5600 and a
        // report of 5 seconds.
        long gapMillis = now - lastTickMillis;
        if (gapMillis < MAX_GAP_MILLIS) {
            playedMillis += gapMillis;
        }
        lastTickMillis = now;
        if (playedMillis < 5000L) {
            return;
        }
        // The earlier schedule is cancelled, so only the latest snapshot is sent, 10 s after the
        // last qualifying touch; steady play keeps postponing it.
        mainHandler.removeCallbacks(pendingReport);
        PlayRecord record = new PlayRecord(this.sceneId, this.gameId, (int) (playedMillis / 1000));
        pendingReport = new Runnable() {
            @Override
            public void run() {
                // The game id is compared so that a report made for a previous game does not reset
                // the counters of the game started since.
                if (TextUtils.equals(gameId, record.gameId)) {
                    lastTickMillis = 0;
                    playedMillis = 0;
                }
                // The field is cleared only while it still points at this runnable, so a newer
                // scheduled report is kept.
                if (pendingReport == this) {
                    pendingReport = null;
                }
                new PlayStatReporter()
                        .sdk_ver("")
                        .scene(ParamEncoder.encode(record.scene))
                        .gameId(record.gameId)
                        .playSeconds(record.seconds)
                        .report();

                // 上传游戏时长
                PlayTimeUploader.uploadPlayTime(record.gameId, record.seconds);
                if (TextUtils.equals(gameId, record.gameId)) {
                    reportedSeconds += record.seconds;
                }
            }
        };
        mainHandler.postDelayed(pendingReport, 10_000);
    }

    public synchronized void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                tickPlayTime();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
    }

    /**
     * Resets all counters. A report already scheduled for the previous game still runs, but its
     * gameId check leaves the new counters alone.
     */
    public synchronized void startPlay(String sceneId, String gameId) {
        GameLog.info(TAG, "start play " + gameId);
        this.sceneId = sceneId;
        this.gameId = gameId;
        playedMillis = 0L;
        lastTickMillis = 0L;
        reportedSeconds = 0;
    }

    private class PlayRecord {
        String scene;
        String gameId;
        int seconds;

        PlayRecord(String scene, String gameId, int seconds) {
            this.scene = scene;
            this.gameId = gameId;
            this.seconds = seconds;
        }
    }

    private static final class InstanceHolder {
        private static final PlaySessionTracker INSTANCE = new PlaySessionTracker();
    }
}
