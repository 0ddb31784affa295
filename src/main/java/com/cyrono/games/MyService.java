/*
 * Runs one download as a foreground service and mirrors its progress in a custom notification and
 * in local broadcasts. onCreate builds the notification and promotes the service to the foreground
 * before any start command arrives. onStartCommand then enqueues the request held in
 * DownloadActivity on that class's shared fetch instance, and registers a listener once the
 * request is accepted. The notification, its RemoteViews and the NotificationManager are fields
 * that the listener callbacks reuse, so startAppInForeground must have run before any callback
 * touches them. Cancellation, removal, deletion, error and completion each stop the service, and
 * onDestroy then clears and closes the shared fetch instance.
 */
package com.cyrono.games;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.FetchObserver;
import com.tonyodev.fetch2core.Reason;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyService extends Service implements FetchObserver<Download> {
    public int counter = 0;
    /**
     * Reassigned on every successful enqueue, so this field holds the latest listener, which
     * onDestroy detaches from the shared fetch instance.
     */
    FetchListener fetchListener;
    /**
     * Assigned in startAppInForeground; onPaused and onResumed rewrite its pause-button label and
     * then re-post noti, whose contentView is this same object.
     */
    RemoteViews contentView;
    /**
     * The posted notification. Its contentView is set to the shared RemoteViews, so edits to those
     * views are sent again by each notify call.
     */
    Notification noti;
    NotificationManager notiManger;
    Intent leftIntent;
    NotificationCompat.Builder mBuilder;


    public MyService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startAppInForeground();


    }

    /**
     * Cancelled and cleared by stoptimertask during onDestroy; null means there is nothing to
     * cancel.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * intentt must not be null because its extras are read directly, and the MY_FILE_STRING extra
     * must be present, since new File(null) throws NullPointerException. The id and fileName
     * values are captured by the listener, so every broadcast and notification text refers to this
     * start's download.
     */
    @Override
    public int onStartCommand(Intent intentt, int flags, int startId) {
        super.onStartCommand(intentt, flags, startId);

        String url = intentt.getStringExtra("url");
        // Defaults to 0 when the extra is absent, and is echoed in every progress broadcast.
        int id = intentt.getIntExtra("id", 0);
        File myFilePath = new File(intentt.getStringExtra("MY_FILE_STRING"));
        final String fileName = intentt.getStringExtra("fileName");

        // Enqueue is asynchronous. The first lambda runs after Fetch accepts the request and only
        // then attaches the listener. The second lambda runs when the enqueue fails, and ends the
        // service the same way onError does.
        DownloadActivity.fetch.enqueue(DownloadActivity.request, request -> {

            fetchListener = new FetchListener() {
                @Override
                public void onAdded(@NonNull Download download) {
                }

                @Override
                public void onQueued(@NonNull Download download, boolean waitingOnNetwork) {
                }

                @Override
                public void onWaitingNetwork(@NonNull Download download) {
                }

                @Override
                public void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
                }

                @Override
                public void onProgress(@NonNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {

                    // Progress goes out under the action "FileDownloaded", with total bytes, bytes
                    // so far, the percentage and the id. The extras are matched by these exact key
                    // strings, including "progressss", so renaming one breaks whoever reads it.
                    Intent intent = new Intent("FileDownloaded");
                    long fileLength = download.getTotal();
                    long current = download.getDownloaded();

                    intent.putExtra("fileLength", fileLength);
                    intent.putExtra("current", current);
                    // The percentage feeds a bar whose maximum is fixed at 100. For example, 30 MB
                    // of 120 MB gives 25, shown as "<fileName> is Downloading 25%".
                    int progress = download.getProgress();
                    intent.putExtra("progressss", progress);
                    intent.putExtra("id", id);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    // noti.contentView is the shared RemoteViews, so these edits only reach the
                    // screen through the notify call below.
                    noti.contentView.setProgressBar(R.id.progress, 100, progress, false);
                    noti.contentView.setTextViewText(R.id.romPercentage, fileName + " is Downloading " + progress + "%");
                    // Id 727 is the same id used by startForeground, so this replaces the
                    // foreground notification rather than adding a second one.
                    notiManger.notify(727, noti);


                }

                @Override
                public void onPaused(@NonNull Download download) {
                    Toast.makeText(MyService.this, "Downloading Pauesd", Toast.LENGTH_LONG).show();
                    // Only the label flips. The button's click PendingIntent set in
                    // startAppInForeground stays the same for both labels.
                    contentView.setTextViewText(R.id.pausebutton, "Resume");
                    notiManger.notify(727, noti);

                }

                @Override
                public void onResumed(@NonNull Download download) {
                    Toast.makeText(MyService.this, "Downloading Resumed", Toast.LENGTH_LONG).show();
                    contentView.setTextViewText(R.id.pausebutton, "Pause");
                    notiManger.notify(727, noti);
                }

                @Override
                public void onCancelled(@NonNull Download download) {
                    // Clears notification 727 and stops the service, which leads to onDestroy and
                    // its cleanup of the fetch instance.
                    notiManger.cancel(727);
                    stopSelf();
                }

                // Removal and deletion end the service exactly as cancellation does.
                @Override
                public void onRemoved(@NonNull Download download) {
                    notiManger.cancel(727);
                    stopSelf();
                }

                @Override
                public void onDeleted(@NonNull Download download) {
                    notiManger.cancel(727);
                    stopSelf();

                }

                @Override
                public void onDownloadBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int totalBlocks) {

                }

                @Override
                public void onError(@NonNull Download download, @NonNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
                    // A failure uses the same action as progress but carries only the boolean
                    // "fail" extra, with no id or byte counts.
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("FileDownloaded").putExtra("fail", true));
                    notiManger.cancel(727);
                    stopSelf();



                }

                @Override
                public void onCompleted(@NonNull Download download) {
                    // Completion sends no broadcast of its own and does not cancel 727 here; it
                    // only stops the service.
                    stopSelf();
                }

            };
            // Registered only inside the success callback, so a rejected enqueue adds no listener.
            DownloadActivity.fetch.addListener(fetchListener);

        }, error -> {
            // The enqueue failed: listeners get the same "fail" broadcast as a download error, and
            // the service shuts down.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("FileDownloaded").putExtra("fail", true));
            notiManger.cancel(727);
            stopSelf();

        });
        // With START_NOT_STICKY, the system does not recreate a killed service with a null intent,
        // which the extras reads above could not handle.
        return Service.START_NOT_STICKY;
    }

    /**
     * removeAll clears every download on the shared instance, not just this service's. The
     * instance is then closed, and that closed instance is the one DownloadActivity's static field
     * still refers to.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadActivity.fetch.removeAll();
        DownloadActivity.fetch.removeListener(fetchListener);
        DownloadActivity.fetch.close();
        stoptimertask();
    }


    /**
     * timer is set to null after cancel, so calling this again does nothing.
     */
    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Returning null means clients cannot bind; the service runs only through start commands.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Builds the notification and enters the foreground with id 727. It assigns leftIntent,
     * mBuilder, contentView, noti and notiManger, which the listener relies on, so it has to run
     * in onCreate before onStartCommand.
     */
    private void startAppInForeground() {

        leftIntent = new Intent(this, DownloadService.class);
        leftIntent.setAction("left");

        Intent rightIntent = new Intent(this, DownloadService.class);
        rightIntent.setAction("right");

        NotificationManager notificationManager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(getApplicationContext(),
                "notify_001");
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.my_notification_layout);
        this.contentView = contentView;
        contentView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);

        // Pause sends the "left" action and cancel sends the "right" action to DownloadService.
        // Request codes 0 and 1 keep the two PendingIntents distinct.
        contentView.setOnClickPendingIntent(R.id.pausebutton,
                PendingIntent.getService(this, 0, leftIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        contentView.setOnClickPendingIntent(R.id.cancel_button00,
                PendingIntent.getService(getApplicationContext(), 1, rightIntent, PendingIntent.FLAG_CANCEL_CURRENT));

        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(true);
        Notification notif = mBuilder.build();
        notif.flags = Notification.FLAG_AUTO_CANCEL;


        mBuilder.setContent(contentView);


        // Starting state: a generic title at 0%, the "Pause" label, an empty size text and an
        // empty determinate bar, until the first onProgress call.
        contentView.setTextViewText(R.id.romPercentage, "Game is downloading" + " " + 0 + "%");
        contentView.setTextViewText(R.id.pausebutton, "Pause");
        contentView.setTextViewText(R.id.romsize, "");
        contentView.setProgressBar(R.id.progress, 100, 0, false);

        // Notification channels exist only from API 26 (O). The builder was created with
        // "notify_001", so setChannelId switches it to the channel created here. Creating a
        // channel whose id already exists just updates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel
                    ("channel_id", "channel name", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.

            notificationChannel.enableVibration(false);
            long[] pattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
            notificationChannel.setVibrationPattern(pattern);
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("channel_id");
        }
        Notification noti = mBuilder.build();
        noti.contentView = contentView;
        this.noti = noti;
        notiManger = notificationManager;
        // startForeground and notify share id 727, so both address the one notification that later
        // updates replace.
        startForeground(727, noti);
        notificationManager.notify(727, noti);
    }

    /**
     * Builds the same notification as startAppInForeground, overwriting the same shared fields,
     * and posts it with notify. It does not call startForeground, and returns the built
     * notification.
     */
    private Notification startAppInForeground2() {


        Intent leftIntent = new Intent(this, DownloadService.class);
        leftIntent.setAction("left");

        Intent rightIntent = new Intent(this, DownloadService.class);
        rightIntent.setAction("right");

        NotificationManager notificationManager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(getApplicationContext(),
                "notify_001");
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.my_notification_layout);
        this.contentView = contentView;
        contentView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);

        contentView.setOnClickPendingIntent(R.id.pausebutton,
                PendingIntent.getService(this, 0, leftIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        contentView.setOnClickPendingIntent(R.id.cancel_button00,
                PendingIntent.getService(getApplicationContext(), 1, rightIntent, PendingIntent.FLAG_CANCEL_CURRENT));

        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(true);
        Notification notif = mBuilder.build();
        notif.flags = Notification.FLAG_AUTO_CANCEL;


        mBuilder.setContent(contentView);


        contentView.setTextViewText(R.id.romPercentage, "Game is downloading" + " " + 0 + "%");
        contentView.setTextViewText(R.id.pausebutton, "Pause");
        contentView.setTextViewText(R.id.romsize, "");
        contentView.setProgressBar(R.id.progress, 100, 0, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel
                    ("channel_id", "channel name", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.

            notificationChannel.enableVibration(false);
            long[] pattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
            notificationChannel.setVibrationPattern(pattern);
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("channel_id");
        }
        Notification noti = mBuilder.build();
        noti.contentView = contentView;
        this.noti = noti;
        notiManger = notificationManager;
        notificationManager.notify(727, noti);
        return noti;
    }


    /**
     * FetchObserver callback: shows the Reason enum name as a short toast and ignores the
     * Download.
     */
    @Override
    public void onChanged(@NonNull Download data, @NonNull Reason reason) {
        Toast.makeText(this, "" + reason.name(), Toast.LENGTH_SHORT).show();

    }
}
