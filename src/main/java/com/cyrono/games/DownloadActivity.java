/*
 * Shows one game's screenshots and ads and, when the download button is pressed, starts a
 * background download of its zip archive, then shows the progress broadcasts on screen. onCreate
 * reads the "text" and "url" extras and keeps the part of the file name before its first dot as a
 * key. That key names the two screenshots, the remote archive and the local zip under the app's
 * external files "roms" folder. The button either shows a loaded interstitial and starts MyService
 * when it closes, or starts the service at once, and both paths skip this while the service is
 * running. Between onStart and onStop a local receiver for "FileDownloaded" updates the
 * percentage, megabyte count and bar. The static fetch field is shared with DownloadService.
 */
package com.cyrono.games;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.koushikdutta.ion.Ion;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;

import java.io.File;

public class DownloadActivity extends AppCompatActivity {
    /**
     * Static so DownloadService can reach it through the class; it is assigned only when a
     * download is started from this screen's button.
     */
    public static Fetch fetch;
    public static Request request;
    /**
     * Key taken from the url extra, e.g. ".../roms/pacman.v2.zip" gives "pacman", because split on
     * "\\." keeps only the first piece.
     */
    String beforeFirstDot;
    ImageView close_frame;
    ImageView dlButton;
    LinearLayout downloadingLayout;
    File file;
    TextView game_text;
    ImageView image1;
    ImageView image2;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    ProgressBar mProgressBar;
    String name;
    RelativeLayout rel_home;
    TextView romPercentage;
    TextView romPercentage1;
    TextView romSize;
    String url;
    /**
     * Screenshot addresses are this base plus the key plus "-1.png" or "-2.png".
     */
    String imageURL = "http://files.arcade-mirror.example:25461/roms/img/";
    boolean reward = false;
    /**
     * Registered in onStart and unregistered in onStop, so it only sees broadcasts sent while the
     * activity is started; it handles either a progress payload or a failure flag.
     */
    BroadcastReceiver downloadCompletion = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The progress payload carries a percentage under "progressss", the total size in
            // bytes under "fileLength" and the bytes so far under "current".
            if (intent.hasExtra("progressss")) {
                int progress = intent.getIntExtra("progressss", 0);
                long fileLength = intent.getLongExtra("fileLength", 0L);
                double current = intent.getLongExtra("current", 0L);
                // Bytes become whole megabytes by dividing by 1048576 and truncating, e.g. 5767168
                // bytes gives 5.5 and so shows 5.
                int currentMb = (int) (current / 1048576.0d);
                double total = fileLength;
                int totalMb = (int) (total / 1048576.0d);
                romPercentage.setText("Game is downloading...");
                romPercentage1.setText(progress + "%");
                // At 100 the bar and percentage are hidden and rel_home is shown, which leads back
                // through onBackPressed.
                if (progress == 100) {
                    romPercentage.setText("Sucsessfully Downloaded.");
                    mProgressBar.setVisibility(View.GONE);
                    romPercentage1.setVisibility(View.GONE);
                    rel_home.setVisibility(View.VISIBLE);
                }
                // The status texts above are already set; this check only stops the bar and size
                // updates.
                if (isFinishing() || mProgressBar == null) {
                    return;
                }
                // A progress of 0 or less leaves the bar and the size text as they were.
                if (progress > 0) {
                    mProgressBar.setProgress(progress);
                    romSize.setText(currentMb + "/" + totalMb + "MB");
                }
                // Negative progress turns the bar indeterminate; zero or more keeps it
                // determinate.
                mProgressBar.setIndeterminate(progress < 0);
            } else if (intent.hasExtra("fail") && intent.getBooleanExtra("fail", true)) {
                Toast.makeText(DownloadActivity.this, "Downloading failed", Toast.LENGTH_LONG).show();
                if (!isFinishing()) {
                    Toast.makeText(context, "!isFinnishing", Toast.LENGTH_SHORT).show();
                }
                // The failure branch needs the "fail" extra present and true. After it the
                // receiver stops listening until the next onStart registers it again.
                unregisterDownloadReciever();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        Drawable drawable = getResources().getDrawable(R.drawable.a1_grad);
        if (supportActionBar != null) {
            supportActionBar.setBackgroundDrawable(drawable);
        }
        // The layout must be set before any findViewById call below, or they return null.
        setContentView(R.layout.activity_download);
        rel_home = findViewById(R.id.rel_home);
        rel_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        game_text = findViewById(R.id.game_text);
        close_frame = findViewById(R.id.close_frame);
        close_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The interstitial starts loading now so it may be ready by the time the button is
        // pressed; if it is not, the click downloads without an ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        dlButton = findViewById(R.id.dlButton);
        romPercentage = findViewById(R.id.romPercentage);
        romPercentage1 = findViewById(R.id.romPercentage1);
        downloadingLayout = findViewById(R.id.downloadingLayout);
        mProgressBar = findViewById(R.id.progress);
        romSize = findViewById(R.id.romSize);
        // The "text" extra is the display name, shown here and passed on to MyService as
        // "fileName".
        name = getIntent().getStringExtra("text");
        game_text.setText(name);
        url = getIntent().getStringExtra("url");
        // The "url" extra must be non-null. With no "/", lastIndexOf gives -1, so the substring
        // starts at 0 and keeps the whole string.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        beforeFirstDot = fileName.split("\\.")[0];
        // Ion shows the splash image while loading and again if the load fails.
        Ion.with(image1).placeholder(R.mipmap.splash).error(R.mipmap.splash).load(imageURL + beforeFirstDot + "-1.png");
        Ion.with(image2).placeholder(R.mipmap.splash).error(R.mipmap.splash).load(imageURL + beforeFirstDot + "-2.png");
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        loadNativeAd();
        dlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A loaded ad is shown, and the download is deferred to onAdClosed. The return
                // skips the immediate path so only one download start runs per press.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Only one MyService download at a time: if the service is running, a
                            // toast is shown instead.
                            if (!checkServiceRunning(MyService.class)) {
                                // Fetch instance with at most three downloads running at once.
                                fetch = Fetch.Impl.getInstance(new FetchConfiguration.Builder(getApplicationContext()).setDownloadConcurrentLimit(3).build());
                                downloadingLayout.setVisibility(View.VISIBLE);
                                file = new File(getExternalFilesDir(null), "roms/" + beforeFirstDot + ".zip");
                                // The remote address is rebuilt from the key, so the url extra is
                                // used only for its file name.
                                final String romUrl = "http://files.arcade-mirror.example:25461/roms/" + beforeFirstDot + ".zip";
                                request = new Request(romUrl, Uri.fromFile(file));
                                request.setPriority(Priority.HIGH);
                                request.setNetworkType(NetworkType.ALL);
                                Intent intent = new Intent(DownloadActivity.this, MyService.class);
                                intent.putExtra("url", romUrl);
                                intent.putExtra("id", 1);
                                intent.putExtra("MY_FILE_STRING", file.toString());
                                intent.putExtra("fileName", name);
                                // MyService gets the address, the target path as a string, a fixed
                                // id of 1 and the display name.
                                startService(intent);
                                return;
                            }
                            Toast.makeText(DownloadActivity.this, "File is already downloading", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                // Same steps as in onAdClosed, but here nothing tells the user when the service is
                // already running.
                if (!checkServiceRunning(MyService.class)) {
                    fetch = Fetch.Impl.getInstance(new FetchConfiguration.Builder(getApplicationContext()).setDownloadConcurrentLimit(3).build());
                    downloadingLayout.setVisibility(View.VISIBLE);
                    file = new File(getExternalFilesDir(null), "roms/" + beforeFirstDot + ".zip");
                    final String romUrl = "http://files.arcade-mirror.example:25461/roms/" + beforeFirstDot + ".zip";
                    request = new Request(romUrl, Uri.fromFile(file));
                    request.setPriority(Priority.HIGH);
                    request.setNetworkType(NetworkType.ALL);
                    Intent intent = new Intent(DownloadActivity.this, MyService.class);
                    intent.putExtra("url", romUrl);
                    intent.putExtra("id", 1);
                    intent.putExtra("MY_FILE_STRING", file.toString());
                    intent.putExtra("fileName", name);
                    startService(intent);
                }
                // A new interstitial is requested so a later press can show one.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Initializes Mobile Ads with the app id and asks for up to two native ads. Each ad that loads
     * is put into the same template view, so a later one replaces an earlier one.
     */
    public void loadNativeAd() {
        MobileAds.initialize(this, getResources().getString(R.string.AdmobAppID));
        new AdLoader.Builder(this, getResources().getString(R.string.admob_native_download)).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                ((TemplateView) findViewById(R.id.my_template_download)).setNativeAd(unifiedNativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure only the base handler runs, and the template keeps whatever it showed
                // before.
                super.onAdFailedToLoad(errorCode);
            }
        }).build().loadAds(new AdRequest.Builder().build(), 2);
    }

    private void unregisterDownloadReciever() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadCompletion);
    }

    @Override
    protected void onStop() {
        // Paired with onStart's registration; while stopped the screen misses progress broadcasts,
        // so it may show old values when it returns.
        unregisterDownloadReciever();
        super.onStop();
    }

    @Override
    protected void onStart() {
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadCompletion, new IntentFilter("FileDownloaded"));
        super.onStart();
    }

    /**
     * Returns true when any service the ActivityManager lists has exactly the class name of cls.
     * Integer.MAX_VALUE asks for every entry.
     */
    public boolean checkServiceRunning(Class<?> cls) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
