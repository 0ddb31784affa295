/*
 * Robolectric tests of the download flow. A screen is opened with the extras Home_Fragment sends,
 * a download button tap is turned into a real MyService start, and then the screen, the stored
 * archive, toasts and notification 727 are checked. A local HTTP server can send half of a
 * 200000-byte archive and then hang, which holds a download at 50% so that cancel and pause-resume
 * can be driven through DownloadService actions. A latch set free in the @After method lets that
 * hanging handler finish.
 */
package com.cyrono.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import example.hosts.WebHosts;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * 200000 bytes, so the half that stallHalfway sends first is 100000 bytes, which is shown as
     * 50%.
     */
    private static final byte[] ARCHIVE = new byte[200_000];
    @Rule
    public TemporaryFolder www = new TemporaryFolder();
    private WebHosts hosts;
    private HttpServer stalling;
    /**
     * Counted down once, at the end of a test; until then the first response of stallHalfway stays
     * blocked halfway.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @After
    public void stopHosts() {
        // Set free before the servers stop, so a handler thread still waiting in await returns
        // instead of staying blocked after the test.
        release.countDown();
        if (hosts != null) {
            hosts.stop();
        }
        if (stalling != null) {
            stalling.stop(0);
        }
    }

    /** The download screen as Home_Fragment's dialog starts it. */
    private static DownloadActivity open(String key) {
        // The extras carry the rom key and a URL built from it, as the dialog tested in
        // Home_FragmentTest does for mslug.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putExtra("text", key).putExtra("url", "https://roms-cdn.example/roms/" + key + ".php");
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    /** Taps the download button, and starts the service that it asks for, as the host would. */
    private static MyService download(DownloadActivity screen) {
        screen.findViewById(R.id.dlButton).performClick();
        // Robolectric only records a startService call. The recorded intent is used to build
        // MyService and run create and onStartCommand (flags 0, start id 1), as the system would.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, started);
        return service.create().startCommand(0, 1).get();
    }

    /**
     * An archive host that sends half of the archive and then waits until the test ends; a request
     * for the rest (a resumed download) gets it at once.
     */
    private void stallHalfway() throws Exception {
        // A non-zero fill, so the byte comparison at the end shows that both halves arrived.
        Arrays.fill(ARCHIVE, (byte) 7);
        stalling = HttpServer.create(new InetSocketAddress("127.0.0.1", 25461), 0);
        stalling.setExecutor(Executors.newCachedThreadPool());
        stalling.createContext("/roms/kof98.zip", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // A first request has no Range header and starts at byte 0. A resumed one sends a
            // header such as bytes=100000-, whose digits give 100000.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
            // 200 for a full request and 206 for a ranged one; the declared length is always what
            // is left from the start point.
            exchange.sendResponseHeaders(range == null ? 200 : 206, ARCHIVE.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // A first request gets only 100000 of its declared 200000 bytes and then blocks
                // below, so the client sees 50% and waits. A ranged request gets all that remains
                // and the exchange closes.
                out.write(ARCHIVE, from, range == null ? ARCHIVE.length / 2 : ARCHIVE.length - from);
                out.flush();
                if (range == null) {
                    release.await();
                }
            } catch (Exception e) {
                // the download was stopped
            }
        });
        stalling.start();
    }

    private static File archive(String key) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "roms/" + key + ".zip");
    }

    private static void leftOrRight(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).setAction(action);
        // Sends an action intent to DownloadService the same way, by building the service with
        // that intent and running onStartCommand.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    private static Notification notification727() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when no notification with that id is posted, which is how the tests see it
        // cancelled.
        return shadowOf(notifications).getNotification(727);
    }

    private static String shownIn(Notification notification, int id) {
        // The notification holds RemoteViews; applying them inflates a real view whose texts can
        // be read.
        View shown = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    private static void waitForText(DownloadActivity screen, int id, String text) {
        TextView view = screen.findViewById(id);
        Host.waitFor(() -> text.equals(view.getText().toString()));
    }

    @Test
    public void screenShowsNameAndBothScreenshotsAndCloses() throws Exception {
        // Serves the files under stubs/www, including roms/kof98.zip.
        hosts = new WebHosts(new File("stubs/www"));
        DownloadActivity screen = open("kof98");
        assertEquals("kof98", ((TextView) screen.findViewById(R.id.game_text)).getText().toString());
        ImageView first = screen.findViewById(R.id.image1);
        ImageView second = screen.findViewById(R.id.image2);
        // The served screenshots are 64 pixels wide, the placeholder 96; an image loads once it is drawn.
        Host.waitFor(() -> Host.drawn(screen) && first.getDrawable().getIntrinsicWidth() == 64
                && second.getDrawable().getIntrinsicWidth() == 64);
        screen.findViewById(R.id.close_frame).performClick();
        // The close frame finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void downloadLandsInRomsAndTheScreenShowsItsEnd() throws Exception {
        hosts = new WebHosts(new File("stubs/www"));
        DownloadActivity screen = open("kof98");
        download(screen);
        waitForText(screen, R.id.romPercentage, "Sucsessfully Downloaded.");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_home).getVisibility());
        // The stored archive must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/www/roms/kof98.zip").toPath()), Files.readAllBytes(archive("kof98").toPath()));
    }

    @Test
    public void archiveTheHostLacksEndsInDownloadingFailed() throws Exception {
        // An empty temporary folder is served, so the archive request finds nothing.
        hosts = new WebHosts(www.getRoot());
        MyService service = download(open("mslug"));
        Host.waitFor(() -> ShadowToast.showedToast("Downloading failed"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // After a failure no notification is left and the service has stopped itself.
        assertNull(notification727());
    }

    @Test
    public void notificationShowsTheRunningDownloadAndGoesOnCancel() throws Exception {
        stallHalfway();
        DownloadActivity screen = open("kof98");
        MyService service = download(screen);
        // 100000 of 200000 bytes received gives the 50% shown on the screen and in the
        // notification.
        waitForText(screen, R.id.romPercentage1, "50%");
        assertEquals("kof98 is Downloading 50%", shownIn(notification727(), R.id.romPercentage));
        // The same notification is the one the service put into the foreground.
        assertEquals(notification727(), shadowOf(service).getLastForegroundNotification());

        // The right action cancels: the notification goes, the service stops and the half-written
        // archive is deleted.
        leftOrRight("right");
        Host.waitFor(() -> notification727() == null);
        assertTrue(ShadowToast.showedToast("Downloading Cancled"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(archive("kof98").exists());
    }

    @Test
    public void leftPausesAndResumesTheDownload() throws Exception {
        stallHalfway();
        DownloadActivity screen = open("kof98");
        download(screen);
        waitForText(screen, R.id.romPercentage1, "50%");
        leftOrRight("left");
        Host.waitFor(() -> ShadowToast.showedToast("Downloading Pauesd"));
        assertEquals("Resume", shownIn(notification727(), R.id.pausebutton));
        // While paused the file holds exactly the 100000 bytes already received.
        assertEquals(ARCHIVE.length / 2, archive("kof98").length());

        // The second left action resumes. The new request carries a Range from 100000, so the
        // server sends the other half and the download completes.
        leftOrRight("left");
        waitForText(screen, R.id.romPercentage, "Sucsessfully Downloaded.");
        assertTrue(ShadowToast.showedToast("Downloading Resumed"));
        assertArrayEquals(ARCHIVE, Files.readAllBytes(archive("kof98").toPath()));
    }
}
