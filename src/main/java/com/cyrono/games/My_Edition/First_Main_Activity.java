/*
 * Runs the app's main screen, which has a side drawer, a bottom navigation bar and one fragment
 * container. Each bottom tab swaps the container to one of three fragments that are built once and
 * reused, and it also changes the app bar title. Side menu items close the drawer and then start
 * other activities or hand intents to other apps, without changing the shown fragment. Pressing
 * back closes an open drawer first; otherwise the app exits only on a second press made within two
 * seconds of the first.
 */
package com.cyrono.games.My_Edition;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.cyrono.games.Fragment.Home_Fragment;
import com.cyrono.games.Fragment.Information_Fragment;
import com.cyrono.games.Fragment.Installed_Fragment;
import com.cyrono.games.MoreGamesActivity;
import com.cyrono.games.R;

public class First_Main_Activity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener {

  private BottomNavigationView bottomNavigationView;
  /**
   * Shared by the toggle button and the side menu handler, which both open or close the drawer on
   * its start edge.
   */
  private DrawerLayout drawer;
  TextView appbar_text_view;

  /**
   * Each of the three fragments is created once, when the activity is built, so switching tabs
   * re-attaches the same instance and does not make a new one.
   */
  private Home_Fragment mainFragment = Home_Fragment.newInstance();
  private Information_Fragment informationFragment = Information_Fragment.newInstance();
  private Installed_Fragment installedragment = Installed_Fragment.newInstance();

  /**
   * Set by a first back press and cleared by a delayed task, so it marks whether a press counts as
   * the second one.
   */
  boolean doubleBackToExitPressedOnce = false;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.first_main_activity);

    appbar_text_view = findViewById(R.id.appbar_text_view);

    drawer = findViewById(R.id.drawer_layout);
    ImageButton lr = findViewById(R.id.leftRight);
    // A single button toggles the drawer: a click closes the drawer if it is open and opens it if
    // it is closed.
    lr.setOnClickListener(view -> {
          if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
          }
          else {
            drawer.openDrawer(GravityCompat.START);
          }
        });

    NavigationView navigationView = findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);

    bottomNavigationView = findViewById(R.id.navigation);
    // A null tint list turns off the bar's icon tinting, so the icons keep their own drawable
    // colours.
    bottomNavigationView.setItemIconTintList(null);
    // The item id picks both the fragment and the title, and the chosen fragment replaces whatever
    // the container holds.
    bottomNavigationView.setOnNavigationItemSelectedListener(item -> {

      Fragment fragment = null;

      switch (item.getItemId()) {
        case R.id.bottom_home:

          fragment = mainFragment;
          appbar_text_view.setText(R.string.app_name);

          break;

        case R.id.bottom_installed_games:

          fragment = installedragment;
          appbar_text_view.setText("Installed Games");
          break;

        case R.id.bottom_information:

          fragment = informationFragment;

          appbar_text_view.setText("Information");
          break;
      }

      final FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      // An id not listed above leaves fragment null, so the container keeps its content, yet the
      // method still returns true.
      if (fragment != null) {
        fragmentTransaction.replace(R.id.f_container, fragment);
        fragmentTransaction.commit();
      }

      // Returning true lets the bar mark the tapped item as selected.
      return true;
    });

    // Shows the home fragment on first creation, matching the app-name title set in the layout; a
    // recreated screen keeps the tab that it restores.
    if (savedInstanceState == null) {
      final FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.replace(R.id.f_container, mainFragment);
      fragmentTransaction.commit();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    // Returning true makes the inflated menu appear.
    return true;
  }

  @Override
  public boolean onNavigationItemSelected (MenuItem item){
    //handle click event in side menu
    drawer.closeDrawers();
    final FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // Each case starts another activity or hands an intent to an outside app; none of them changes
    // the fragment container.
    switch (item.getItemId()){

      case R.id.more_app:
        startActivity(new Intent( this, MoreGamesActivity.class));

        break;

      case R.id.multiplay_help:
        startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://youtu.be/-LJFPJbA6i0")));
        break;

      case R.id.how_to_use:
        startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://youtu.be/2ju8tmMZpPI")));
        break;

      case R.id.contact_us:

        // A mailto URI with SENDTO limits the matches to mail apps, and the chooser lets the user
        // pick one of them.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
            "mailto", "suggestions@arcade-app.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mame Classic Games v1");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
      break;

      case R.id.privacy_policy:
        Uri uri = Uri.parse("http://arcade-app.example/privacy-policy.html" );
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

        break;

      case R.id.rate_app:
        // Opens the store page for this package through the market scheme; if no app handles that
        // scheme, a toast appears and nothing else happens.
        final Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
        try {
          startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
          Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }

        break;

      case R.id.share_app:
        // Sends plain text that includes a store link built from this package name, and a chooser
        // picks the target app.
        Intent iShare = new Intent();
        iShare.setAction(Intent.ACTION_SEND);
        iShare.putExtra(Intent.EXTRA_TEXT, "Hey Play awesome childhood games Mustpha, King of Fighters, Metal Slug, Tekken 3, WrestleMania with this app: https://play.google.com/store/apps/details?id=" + getPackageName());
        iShare.setType("text/plain");
        startActivity(Intent.createChooser(iShare, "Choose an App"));
        break;
    }

    fragmentTransaction.commit();
    // Returning true marks the tapped drawer item as selected.
    return true;
  }



  @Override
  public void onBackPressed() {
    // Finds the same drawer view that the field holds.
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {

      // A press made while the flag is still set falls through to default back handling, which
      // finishes the activity.
      if (doubleBackToExitPressedOnce) {
        super.onBackPressed();
        return;
      }

      this.doubleBackToExitPressedOnce = true;
      Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

      // A second press only exits within two seconds of the first one
      new Handler().postDelayed(new Runnable() {

        @Override
        public void run() {
          // Runs on this thread's looper after 2000 ms, so a press made after that only shows the
          // toast again.
          doubleBackToExitPressedOnce=false;
        }
      }, 2000);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Hands the options items on to the fragment shown, which acts on them.
    return super.onOptionsItemSelected(item);
  }

}
