package com.cyrono.games;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrono.games.My_Edition.First_Main_Activity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part in the tests: lets the main looper run until what a test waits for has come, and
 * writes the files that the web hosts' stand-in serves.
 */
public final class Host {

    /** Starts the app's launcher activity as a launcher does, and then the main screen that it opens. */
    public static First_Main_Activity startMain() throws ClassNotFoundException {
        // The launcher comes from the manifest's launch intent, so a renamed launcher activity
        // still works here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cyrono.games");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // The launcher screen starts the main screen only after its own work, so the test waits
        // for the started intent.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(First_Main_Activity.class, main).setup().get();
    }

    /** Taps a button of a row of the main screen's grid, once the grid has laid the row out. */
    public static void tap(First_Main_Activity main, int position, int button) {
        RecyclerView grid = main.findViewById(R.id.my_recycler_view);
        // The RecyclerView lays out rows only as the looper runs, so the holder is waited for.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
    }

    /** Draws the activity's window, as the host does each frame; true when done. */
    public static boolean drawn(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // Draws into a bitmap the window's size. It returns true so it can sit inside a waitFor
        // condition and force one draw per poll.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** Writes a file under the folder, at the path that a URL names. */
    public static void put(File folder, String path, String text) throws IOException {
        File file = new File(folder, path);
        // Creates the nested folders that the URL path names.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    /** The splash.json that Splash reads. */
    public static String splash(boolean popup, boolean download, boolean cancel) {
        return "{\"popup_enabled\": " + popup + ", \"text_content\": \"New version at https://arcade-app.example/new now\","
                + " \"download_button_enabled\": " + download + ", \"cancel_button_enabled\": " + cancel + ","
                + " \"download_button_url\": \"https://arcade-app.example/get\"}";
    }

    public static void waitFor(BooleanSupplier condition) {
        // Up to 1000 polls 10 ms apart, about 10 s plus looper time, before the final assertion
        // fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // Runs what background threads have posted to the main looper, such as network
            // callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait becomes a test failure.
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
