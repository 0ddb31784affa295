/*
 * Robolectric tests of the home tab as shown in First_Main_Activity's f_container. They read the
 * fragment's mRecyclerViewItems to check that the games still to download come in title order with
 * native ads among them, and that a main screen opened without the launcher lists all games.
 * Banner settings are written into a temporary web root and served, so the tests can see the
 * banner show, open its link or hide. A tap on a row's download button must open a dialog whose
 * button starts DownloadActivity with the rom key and its URL.
 */
package com.cyrono.games.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyrono.games.DownloadActivity;
import com.cyrono.games.Host;
import com.cyrono.games.My_Edition.First_Main_Activity;
import com.cyrono.games.Pojo;
import com.cyrono.games.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import example.hosts.WebHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Home_FragmentTest {
    @Rule
    public TemporaryFolder www = new TemporaryFolder();

    private static Home_Fragment home(First_Main_Activity main) {
        return (Home_Fragment) main.getSupportFragmentManager().findFragmentById(R.id.f_container);
    }

    @Test
    public void gridListsGamesToDownloadByTitleWithNativeAds() throws Exception {
        // Host.startMain runs the launcher activity first, so this is the list after the launcher
        // has done its part; rows are Pojo games or UnifiedNativeAd objects.
        List<Object> items = home(Host.startMain()).mRecyclerViewItems;
        List<String> titles = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof Pojo) {
                titles.add(((Pojo) item).getName());
            }
        }
        // Only the game rows, in this order; ads are left out.
        assertEquals(Arrays.asList("Metal Slug", "Street Fighter II", "The King of Fighters '98", "WWF WrestleMania"), titles);
        assertTrue(items.get(1) instanceof UnifiedNativeAd);
        assertTrue(items.get(4) instanceof UnifiedNativeAd);
        // Four games and two ads, at positions 1 and 4, give six rows.
        assertEquals(6, items.size());
    }

    @Test
    public void mainScreenOpenedBeforeAnyRomIsSeededListsEveryGame() {
        // Built directly without the launcher, so every game is listed as one to download;
        // Cadillacs and Dinosaurs comes first.
        First_Main_Activity main = Robolectric.buildActivity(First_Main_Activity.class).setup().get();
        assertEquals("Cadillacs and Dinosaurs", ((Pojo) home(main).mRecyclerViewItems.get(0)).getName());
    }

    /** Starts the app with the banner settings served, and waits until the banner shows or hides. */
    private First_Main_Activity withBanner(boolean enable) throws Exception {
        // Written at the path the app requests, so the served folder answers it.
        Host.put(www.getRoot(), "roms/java/com.cyrono.games/banner.json", "{\"enable\": " + enable + ", \"title\": \"Metal Slug\","
                + " \"description\": \"Play it online\", \"image_url\": \"http://files.arcade-mirror.example:25461/roms/img/banner.png\","
                + " \"link_url\": \"https://arcade-app.example/metal-slug\"}");
        WebHosts hosts = new WebHosts(www.getRoot());
        try {
            First_Main_Activity main = Host.startMain();
            TextView title = main.findViewById(R.id.file_name);
            View banner = main.findViewById(R.id.customAd);
            // An enabled banner counts as loaded once its title has text; a disabled one counts as
            // done once it is GONE.
            Host.waitFor(() -> enable ? title.length() > 0 : banner.getVisibility() == View.GONE);
            return main;
        } finally {
            hosts.stop();
        }
    }

    @Test
    public void enabledBannerShowsItselfAndOpensItsLink() throws Exception {
        First_Main_Activity main = withBanner(true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.customAd).getVisibility());
        assertEquals("Metal Slug", ((TextView) main.findViewById(R.id.file_name)).getText().toString());
        assertEquals("Play it online", ((TextView) main.findViewById(R.id.file_info)).getText().toString());
        main.findViewById(R.id.customAd).performClick();
        // A tap on the banner starts an activity whose data is the served link_url.
        assertEquals("https://arcade-app.example/metal-slug", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void disabledBannerHides() throws Exception {
        assertEquals(View.GONE, withBanner(false).findViewById(R.id.customAd).getVisibility());
    }

    @Test
    public void gameDownloadDialogOpensDownloadScreen() throws Exception {
        First_Main_Activity main = Host.startMain();
        // Row 0 is Metal Slug, the first game on the home list.
        Host.tap(main, 0, R.id.download);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Metal Slug", ((TextView) dialog.findViewById(R.id.game_text)).getText().toString());
        dialog.findViewById(R.id.download_now).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("mslug", download.getStringExtra("text"));
        // The dialog hands over the rom key mslug and a URL built from that key.
        assertEquals("https://roms-cdn.example/roms/mslug.php", download.getStringExtra("url"));
    }
}
