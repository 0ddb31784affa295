package com.cyrono.games;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrono.games.My_Edition.First_Main_Activity;

import example.hosts.WebHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The README's start (not one of the tests): with the web hosts' stand-in serving stubs/www, starts
 * the app as a device's launcher does and prints what its main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // This path is relative to the working directory. The finally block stops the servers
        // because their ports are fixed.
        WebHosts hosts = new WebHosts(new File("stubs/www"));
        try {
            First_Main_Activity main = Host.startMain();
            TextView banner = main.findViewById(R.id.file_name);
            Host.waitFor(() -> banner.length() > 0);
            Host.drawn(main);
            System.out.println("Screen: " + ((TextView) main.findViewById(R.id.appbar_text_view)).getText());
            System.out.println("Banner: " + banner.getText());
            RecyclerView grid = main.findViewById(R.id.my_recycler_view);
            // Only rows that are laid out are children. A row without a file_name view is printed
            // as an ad.
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView game = grid.getChildAt(i).findViewById(R.id.file_name);
                System.out.println("  " + (game == null ? "(ad)" : game.getText()));
            }
        } finally {
            hosts.stop();
        }
    }
}
