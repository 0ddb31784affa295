/*
 * Robolectric tests of the main screen's navigation. A helper moves the main looper's clock
 * forward one second at a time, and another lets the drawer's slide finish by idling before and
 * after computeScroll. Tests cover the leftRight button and drawer items, the bottom bar swapping
 * tabs and the title, a recreated screen keeping its tab, the information page, the options menu,
 * and the back button closing the drawer before leaving on a second press within two seconds.
 */
package com.cyrono.games.My_Edition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.cyrono.games.Fragment.Home_Fragment;
import com.cyrono.games.Fragment.Information_Fragment;
import com.cyrono.games.Fragment.Installed_Fragment;
import com.cyrono.games.Host;
import com.cyrono.games.MoreGamesActivity;
import com.cyrono.games.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class First_Main_ActivityTest {

    private static void idle() {
        // Moves the main looper's clock one second ahead and runs what falls due, which covers
        // fragment transactions and animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the drawer's slide run its course: time passes and the host draws a frame. */
    private static void slide(DrawerLayout drawer) {
        idle();
        // The drawer moves by a scroller; computeScroll applies where it stands after the time
        // passed, and the second idle runs what that posts.
        drawer.computeScroll();
        idle();
    }

    private static DrawerLayout openDrawer(First_Main_Activity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The leftRight button opens the drawer here and closes it when pressed again.
        main.findViewById(R.id.leftRight).performClick();
        slide(drawer);
        return drawer;
    }

    private static Fragment shown(First_Main_Activity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.f_container);
    }

    @Test
    public void leftRightTogglesDrawerAndItsItemsStartTheirScreens() throws Exception {
        First_Main_Activity main = Host.startMain();
        DrawerLayout drawer = openDrawer(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.leftRight).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView items = main.findViewById(R.id.nav_view);
        items.getMenu().performIdentifierAction(R.id.more_app, 0);
        assertEquals(MoreGamesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        items.getMenu().performIdentifierAction(R.id.share_app, 0);
        // Sharing wraps an ACTION_SEND intent in a chooser, so the send intent is read from
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // From here on, starting an activity that no installed app can handle throws, so the rate
        // item's market intent fails and shows the toast checked below.
        shadowOf(main.getApplication()).checkActivities(true);
        items.getMenu().performIdentifierAction(R.id.rate_app, 0);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomBarPutsEachTabWithItsTitle() throws Exception {
        First_Main_Activity main = Host.startMain();
        BottomNavigationView bar = main.findViewById(R.id.navigation);
        TextView title = main.findViewById(R.id.appbar_text_view);
        bar.setSelectedItemId(R.id.bottom_installed_games);
        idle();
        assertTrue(shown(main) instanceof Installed_Fragment);
        assertEquals("Installed Games", title.getText().toString());
        bar.setSelectedItemId(R.id.bottom_information);
        idle();
        assertTrue(shown(main) instanceof Information_Fragment);
        assertEquals("Information", title.getText().toString());
        bar.setSelectedItemId(R.id.bottom_home);
        idle();
        // assertSame on the exact class, because Installed_Fragment is also a Home_Fragment and
        // instanceof would pass for it.
        assertSame(Home_Fragment.class, shown(main).getClass());
        assertEquals(main.getString(R.string.app_name), title.getText().toString());
    }

    @Test
    public void recreatedScreenKeepsTheChosenTab() throws Exception {
        Host.startMain();
        // A second main screen, built through a controller so that it can be recreated.
        ActivityController<First_Main_Activity> controller = Robolectric.buildActivity(First_Main_Activity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.bottom_installed_games);
        idle();
        // Recreation goes through saved state; the tab, the bar's selection and the title must all
        // survive it.
        First_Main_Activity main = controller.recreate().get();
        idle();
        assertTrue(shown(main) instanceof Installed_Fragment);
        assertEquals(R.id.bottom_installed_games, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
        assertEquals("Installed Games", ((TextView) main.findViewById(R.id.appbar_text_view)).getText().toString());
    }

    @Test
    public void informationTabShowsItsPage() throws Exception {
        First_Main_Activity main = Host.startMain();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.bottom_information);
        idle();
        // The page's text is the first child of the fragment's root view.
        TextView page = (TextView) ((ViewGroup) shown(main).getView()).getChildAt(0);
        assertEquals(main.getString(R.string.information), page.getText().toString());
    }

    @Test
    public void optionsItemsReachHomeFragment() throws Exception {
        First_Main_Activity main = Host.startMain();
        // The options menu's share and more items must reach the same actions as the drawer's.
        shadowOf(main).clickMenuItem(R.id.share);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        shadowOf(main).clickMenuItem(R.id.more);
        assertEquals(MoreGamesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesDrawerThenLeavesOnSecondPressWithinTwoSeconds() throws Exception {
        First_Main_Activity main = Host.startMain();
        DrawerLayout drawer = openDrawer(main);
        // With the drawer open, back only closes it and the screen stays.
        main.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // The first back press with the drawer closed only warns.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2.1 seconds pass, longer than the two-second window, so the next press warns again
        // instead of leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // Pressed right after a warning, back finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
