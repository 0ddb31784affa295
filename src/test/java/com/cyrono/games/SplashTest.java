package com.cyrono.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyrono.games.My_Edition.First_Main_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void failedSettingsReadSeedsRomsAndOpensMainScreen() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(First_Main_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        File roms = new File(splash.getExternalFilesDir(null), "roms");
        assertTrue(new File(roms, "dino.zip").isFile());
        assertTrue(new File(roms, "neogeo.zip").isFile());
    }
}
