package com.cyrono.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cyrono.games.My_Edition.First_Main_Activity;

import example.hosts.WebHosts;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static final String SPLASH = "roms/java/com.cyrono.games/v1/splash.json";
    @Rule
    public TemporaryFolder www = new TemporaryFolder();
    private WebHosts hosts;

    /**
     * WebHosts binds the fixed ports 443 and 25461, so each test's servers must be stopped before
     * the next test can bind them again.
     */
    @After
    public void stopHosts() {
        // Null when the test started no hosts.
        if (hosts != null) {
            hosts.stop();
        }
    }

    private Splash start() {
        // setup() drives the activity through create, start and resume, so any startup work it
        // begins is already under way when this returns.
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    private static Intent chosen(Splash splash) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the started activities in order.
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void failedSettingsReadSeedsRomsAndOpensMainScreen() {
        Splash splash = start();
        // Startup is asynchronous, so poll until an intent is queued; peek leaves it in place for
        // the next line to take.
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(First_Main_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Even with no hosts running, startup copies both bundled archives into the roms folder of
        // the app's external files directory.
        File roms = new File(splash.getExternalFilesDir(null), "roms");
        assertTrue(new File(roms, "dino.zip").isFile());
        assertTrue(new File(roms, "neogeo.zip").isFile());
    }

    @Test
    public void archiveThatCannotBeWrittenStillOpensMainScreen() {
        // A directory created where dino.zip belongs makes writing that archive fail; assertTrue
        // checks that the directory did not already exist.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "roms/dino.zip").mkdirs());
        Splash splash = start();
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(First_Main_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disabledPopupGoesOnWithStartup() throws Exception {
        Host.put(www.getRoot(), SPLASH, Host.splash(false, true, true));
        hosts = new WebHosts(www.getRoot());
        Splash splash = start();
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(First_Main_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Robolectric resets the latest dialog between tests, so null here means this test showed
        // none.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void popupLinksDownloadsAndCancelGoesOnWithStartup() throws Exception {
        Host.put(www.getRoot(), SPLASH, Host.splash(true, true, true));
        hosts = new WebHosts(www.getRoot());
        Splash splash = start();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        TextView text = dialog.findViewById(R.id.text);
        assertEquals("New version at https://arcade-app.example/new now", text.getText().toString());
        Spanned linked = (Spanned) text.getText();
        // There is exactly one clickable span, the URL inside the message, and tapping it opens a
        // chooser for that URL.
        ClickableSpan[] links = linked.getSpans(0, linked.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        assertEquals("https://arcade-app.example/new", chosen(splash).getDataString());

        // chosen() already took the chooser from the link, so the chooser read next comes from the
        // download button.
        dialog.findViewById(R.id.download_now).performClick();
        assertEquals("https://arcade-app.example/get", chosen(splash).getDataString());

        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Both choosers were consumed above, so the next started activity is the main screen that
        // follows cancel.
        assertEquals(First_Main_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void popupHidesButtonsThatSettingsTurnOff() throws Exception {
        Host.put(www.getRoot(), SPLASH, Host.splash(true, false, false));
        hosts = new WebHosts(www.getRoot());
        start();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // GONE rather than INVISIBLE, so the hidden buttons take no room in the layout.
        assertEquals(View.GONE, dialog.findViewById(R.id.download_now).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
    }
}
