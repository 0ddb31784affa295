/*
 * Robolectric tests of MoreGamesActivity against a local web host serving a temporary folder. The
 * first test writes a two-game more_games.json, waits until both rows are built, checks their
 * texts and that a tap on the second row starts ACTION_VIEW for its link. The second test serves
 * no list at all and checks that the screen stays open with no rows. Each test stops its host in a
 * finally block so a failed check does not leave it running.
 */
package com.cyrono.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import example.hosts.WebHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesActivityTest {
    @Rule
    public TemporaryFolder www = new TemporaryFolder();

    @Test
    public void showsServedGamesAndOpensTheTappedOnesLink() throws Exception {
        // Two entries, so the order of rows and which link a tap opens can both be checked.
        Host.put(www.getRoot(), "roms/java/com.cyrono.games/more_games.json", "{\"more_games\": ["
                + "{\"game_tittle\": \"Retro Racer\", \"image_url\": \"http://files.arcade-mirror.example:25461/roms/img/r.png\","
                + " \"download_link\": \"https://arcade-app.example/racer\", \"about_txt\": \"Racing\"},"
                + "{\"game_tittle\": \"Puzzle Classics\", \"image_url\": \"http://files.arcade-mirror.example:25461/roms/img/p.png\","
                + " \"download_link\": \"https://arcade-app.example/puzzle\", \"about_txt\": \"Blocks\"}]}");
        WebHosts hosts = new WebHosts(www.getRoot());
        try {
            MoreGamesActivity more = Robolectric.buildActivity(MoreGamesActivity.class).setup().get();
            LinearLayout games = more.findViewById(R.id.more_games);
            // The rows are added only when Ion's reply comes, so the test waits for them.
            Host.waitFor(() -> games.getChildCount() == 2);
            assertEquals("Retro Racer", ((TextView) games.getChildAt(0).findViewById(R.id.game_text)).getText().toString());
            assertEquals("Puzzle Classics", ((TextView) games.getChildAt(1).findViewById(R.id.game_text)).getText().toString());
            assertEquals("Blocks", ((TextView) games.getChildAt(1).findViewById(R.id.file_info)).getText().toString());
            // Tapping the second row must open its own link, not the first row's.
            games.getChildAt(1).performClick();
            Intent link = shadowOf(more).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("https://arcade-app.example/puzzle", link.getDataString());
        } finally {
            hosts.stop();
        }
    }

    @Test
    public void unservedListLeavesTheScreenOpenWithNoGames() throws Exception {
        // Nothing is written into the folder, so the list request gets no usable reply.
        WebHosts hosts = new WebHosts(www.getRoot());
        try {
            MoreGamesActivity more = Robolectric.buildActivity(MoreGamesActivity.class).setup().get();
            // Waits until Ion has no request left for this activity, then idles the main looper so
            // a callback posted by then has run before the rows are counted.
            Host.waitFor(() -> Ion.getDefault(more).getPendingRequestCount(more) == 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ((LinearLayout) more.findViewById(R.id.more_games)).getChildCount());
        } finally {
            hosts.stop();
        }
    }
}
