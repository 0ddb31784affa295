/*
 * Handles intents whose action is "left" or "right" and turns them into calls on
 * DownloadActivity.fetch. "left" pauses the last listed running download or, if none runs, resumes
 * the last listed paused one. "right" cancels all downloads and deletes the last listed running
 * one. Each call is posted to the main thread, and any other action does nothing.
 */
package com.cyrono.games;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tonyodev.fetch2.Status;

/**
 * IntentService runs onHandleIntent on a worker thread, one intent at a time.
 */
public class DownloadService extends IntentService {
    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent must carry an action, since equals is called on it directly.
        String action = intent.getAction();
        // 0 = "left" (pause/resume), 1 = "right" (cancel), -1 = unknown
        int actionIndex = -1;
        if (action.equals("left")) {
            actionIndex = 0;
        } else if (action.equals("right")) {
            actionIndex = 1;
        }
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                return;
            }
            // Posting to the main looper lets the Toast and the Fetch calls run on the main thread
            // rather than the worker.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    DownloadActivity.fetch.getDownloadsWithStatus(Status.DOWNLOADING, downloads -> {
                        if (downloads.size() > 0) {
                            // Every download is cancelled first, then the last listed running one
                            // is deleted by its request id; with none running, only the cancel
                            // happens.
                            DownloadActivity.fetch.cancelAll();
                            int id = downloads.get(downloads.size() - 1).getRequest().getId();
                            DownloadActivity.fetch.delete(id);
                        } else {
                            DownloadActivity.fetch.cancelAll();
                        }
                    });
                    Toast.makeText(getBaseContext(), "Downloading Cancled", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A running download is paused; only when none runs is a paused one resumed.
                    DownloadActivity.fetch.getDownloadsWithStatus(Status.DOWNLOADING, downloads -> {
                        if (downloads.size() > 0) {
                            // The last entry of the list is taken, e.g. of three running downloads
                            // only the third is paused.
                            int id = downloads.get(downloads.size() - 1).getRequest().getId();
                            DownloadActivity.fetch.pause(id);
                        } else {
                            DownloadActivity.fetch.getDownloadsWithStatus(Status.PAUSED, paused -> {
                                if (paused.size() > 0) {
                                    int id = paused.get(paused.size() - 1).getRequest().getId();
                                    DownloadActivity.fetch.resume(id);
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
