/*
 * Robolectric tests of the Installed Games tab. A test first opens the main screen through the
 * launcher, then selects the tab in the bottom bar and waits for Installed_Fragment to take
 * f_container. One test puts an unreadable archive in the roms folder and checks the list, the
 * warning shown for that row, a working delete and a delete that fails. The other checks that the
 * play dialog starts MAME4droid with the archive name and the single- or multiplayer flag.
 */
package com.cyrono.games.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.cyrono.games.Host;
import com.cyrono.games.My_Edition.First_Main_Activity;
import com.cyrono.games.Pojo;
import com.cyrono.games.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seleuco.mame4droid.MAME4droid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Installed_FragmentTest {

    private static Installed_Fragment installedTab(First_Main_Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.bottom_installed_games);
        // The tab change is a fragment transaction, so the test lets the main looper run until it
        // has been applied.
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.f_container) instanceof Installed_Fragment);
        return (Installed_Fragment) main.getSupportFragmentManager().findFragmentById(R.id.f_container);
    }

    @Test
    public void listsInstalledGamesAndDeletesOrFlagsTheirArchives() throws Exception {
        First_Main_Activity main = Host.startMain();
        File roms = new File(main.getExternalFilesDir(null), "roms");
        // A file that is not a real zip, written before the tab opens, so it is listed as an
        // installed game.
        Files.write(new File(roms, "sf2.zip").toPath(), "not a zip".getBytes());
        Installed_Fragment installed = installedTab(main);
        // Cadillacs and Dinosaurs, one native ad and Street Fighter II.
        assertEquals(3, installed.mRecyclerViewItems.size());
        assertEquals("Cadillacs and Dinosaurs", ((Pojo) installed.mRecyclerViewItems.get(0)).getName());
        assertTrue(installed.mRecyclerViewItems.get(1) instanceof UnifiedNativeAd);
        assertEquals("Street Fighter II", ((Pojo) installed.mRecyclerViewItems.get(2)).getName());

        Host.tap(main, 2, R.id.download);
        AlertDialog corrupted = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping the play button of the unreadable archive gives a delete prompt instead of the
        // play dialog.
        assertEquals("Game is downloading or corrupted, Are you sure to delete the Game", shadowOf(corrupted).getMessage().toString());

        Host.tap(main, 0, R.id.delete_icon);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !new File(roms, "dino.zip").exists());
        // Deleting a game removes only that game's archive; neogeo.zip stays in roms.
        assertTrue(new File(roms, "neogeo.zip").exists());
        // The ad goes with the deleted game, leaving one row.
        assertEquals(1, installed.mRecyclerViewItems.size());
        assertEquals("Street Fighter II", ((Pojo) installed.mRecyclerViewItems.get(0)).getName());

        Host.tap(main, 0, R.id.delete_icon);
        // The archive is removed before the delete is confirmed, so the app's own delete fails and
        // a toast says so.
        new File(roms, "sf2.zip").delete();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> "Unable to delete the Game".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void playDialogStartsEmulatorOfflineOrOnline() throws Exception {
        First_Main_Activity main = Host.startMain();
        installedTab(main);
        Host.tap(main, 0, R.id.download);
        Dialog play = ShadowDialog.getLatestDialog();
        assertEquals("Cadillacs and Dinosaurs", ((TextView) play.findViewById(R.id.game_text)).getText().toString());
        play.findViewById(R.id.singleplay_button).performClick();
        Intent offline = shadowOf(main).getNextStartedActivity();
        assertEquals(MAME4droid.class.getName(), offline.getComponent().getClassName());
        // The emulator gets the archive's file name, not its title.
        assertEquals("dino.zip", offline.getStringExtra("roomname"));
        assertFalse(offline.getBooleanExtra("multiplay", true));
        // Starting the game also closes the dialog.
        assertFalse(play.isShowing());

        Host.tap(main, 0, R.id.download);
        ShadowDialog.getLatestDialog().findViewById(R.id.multiplay_button).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("multiplay", false));
    }
}
