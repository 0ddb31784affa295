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
import com.koushikdutta.ion.builder.Builders;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;

import java.io.File;

public class DownloadActivity extends AppCompatActivity {
    public static Fetch fetch;
    public static Request request;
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
    String imageURL = "http://files.arcade-mirror.example:25461/roms/img/";
    boolean reward = false;
    BroadcastReceiver downloadCompletion = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("progressss")) {
                int progress = intent.getIntExtra("progressss", 0);
                long fileLength = intent.getLongExtra("fileLength", 0L);
                double current = intent.getLongExtra("current", 0L);
                Double.isNaN(current);
                int currentMb = (int) (current / 1048576.0d);
                double total = fileLength;
                Double.isNaN(total);
                int totalMb = (int) (total / 1048576.0d);
                DownloadActivity.this.romPercentage.setText("Game is downloading...");
                DownloadActivity.this.romPercentage1.setText(progress + "%");
                if (progress == 100) {
                    DownloadActivity.this.romPercentage.setText("Sucsessfully Downloaded.");
                    DownloadActivity.this.mProgressBar.setVisibility(8);
                    DownloadActivity.this.romPercentage1.setVisibility(8);
                    DownloadActivity.this.rel_home.setVisibility(0);
                }
                if (DownloadActivity.this.isFinishing() || DownloadActivity.this.mProgressBar == null) {
                    return;
                }
                if (progress > 0) {
                    DownloadActivity.this.mProgressBar.setProgress(progress);
                    DownloadActivity.this.romSize.setText(currentMb + "/" + totalMb + "MB");
                }
                DownloadActivity.this.mProgressBar.setIndeterminate(progress < 0);
            } else if (intent.hasExtra("fail") && intent.getBooleanExtra("fail", true)) {
                Toast.makeText(DownloadActivity.this, "Downloading failed", 1).show();
                if (!DownloadActivity.this.isFinishing()) {
                    Toast.makeText(context, "!isFinnishing", 0).show();
                }
                DownloadActivity.this.unregisterDownloadReciever();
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
        setContentView(R.layout.activity_download);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rel_home);
        this.rel_home = relativeLayout;
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActivity.this.onBackPressed();
            }
        });
        this.game_text = (TextView) findViewById(R.id.game_text);
        ImageView imageView = (ImageView) findViewById(R.id.close_frame);
        this.close_frame = imageView;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActivity.this.onBackPressed();
            }
        });
        InterstitialAd interstitialAd = new InterstitialAd(this);
        this.mInterstitialAd = interstitialAd;
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersitial));
        this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        this.image1 = (ImageView) findViewById(R.id.image1);
        this.image2 = (ImageView) findViewById(R.id.image2);
        this.dlButton = (ImageView) findViewById(R.id.dlButton);
        this.romPercentage = (TextView) findViewById(R.id.romPercentage);
        this.romPercentage1 = (TextView) findViewById(R.id.romPercentage1);
        this.downloadingLayout = (LinearLayout) findViewById(R.id.downloadingLayout);
        this.mProgressBar = (ProgressBar) findViewById(R.id.progress);
        this.romSize = (TextView) findViewById(R.id.romSize);
        String gameName = getIntent().getStringExtra("text");
        this.name = gameName;
        this.game_text.setText(gameName);
        this.url = getIntent().getStringExtra("url");
        String gameUrl = this.url;
        String fileName = gameUrl.substring(gameUrl.lastIndexOf("/") + 1);
        this.beforeFirstDot = fileName;
        this.beforeFirstDot = fileName.split("\\.")[0];
        ((Builders.IV.F) ((Builders.IV.F) Ion.with(this.image1).placeholder(R.mipmap.splash)).error(R.mipmap.splash)).load(this.imageURL + this.beforeFirstDot + "-1.png");
        ((Builders.IV.F) ((Builders.IV.F) Ion.with(this.image2).placeholder(R.mipmap.splash)).error(R.mipmap.splash)).load(this.imageURL + this.beforeFirstDot + "-2.png");
        this.mAdView = (AdView) findViewById(R.id.adView);
        this.mAdView.loadAd(new AdRequest.Builder().build());
        loadNativeAd();
        this.dlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DownloadActivity.this.mInterstitialAd.isLoaded()) {
                    DownloadActivity.this.mInterstitialAd.show();
                    DownloadActivity.this.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (!DownloadActivity.this.checkServiceRunning(MyService.class)) {
                                DownloadActivity.fetch = Fetch.Impl.getInstance(new FetchConfiguration.Builder(DownloadActivity.this.getApplicationContext()).setDownloadConcurrentLimit(3).build());
                                DownloadActivity.this.downloadingLayout.setVisibility(0);
                                DownloadActivity.this.file = new File(DownloadActivity.this.getExternalFilesDir(null), "roms/" + DownloadActivity.this.beforeFirstDot + ".zip");
                                final String romUrl = "http://files.arcade-mirror.example:25461/roms/" + DownloadActivity.this.beforeFirstDot + ".zip";
                                DownloadActivity.request = new Request(romUrl, Uri.fromFile(DownloadActivity.this.file));
                                DownloadActivity.request.setPriority(Priority.HIGH);
                                DownloadActivity.request.setNetworkType(NetworkType.ALL);
                                Intent intent = new Intent(DownloadActivity.this, MyService.class);
                                intent.putExtra("url", romUrl);
                                intent.putExtra("id", 1);
                                intent.putExtra("MY_FILE_STRING", DownloadActivity.this.file.toString());
                                intent.putExtra("fileName", DownloadActivity.this.name);
                                DownloadActivity.this.startService(intent);
                                return;
                            }
                            Toast.makeText(DownloadActivity.this, "File is already downloading", 1).show();
                        }
                    });
                    return;
                }
                if (!DownloadActivity.this.checkServiceRunning(MyService.class)) {
                    DownloadActivity.fetch = Fetch.Impl.getInstance(new FetchConfiguration.Builder(DownloadActivity.this.getApplicationContext()).setDownloadConcurrentLimit(3).build());
                    DownloadActivity.this.downloadingLayout.setVisibility(0);
                    DownloadActivity.this.file = new File(DownloadActivity.this.getExternalFilesDir(null), "roms/" + DownloadActivity.this.beforeFirstDot + ".zip");
                    final String romUrl = "http://files.arcade-mirror.example:25461/roms/" + DownloadActivity.this.beforeFirstDot + ".zip";
                    DownloadActivity.request = new Request(romUrl, Uri.fromFile(DownloadActivity.this.file));
                    DownloadActivity.request.setPriority(Priority.HIGH);
                    DownloadActivity.request.setNetworkType(NetworkType.ALL);
                    Intent intent = new Intent(DownloadActivity.this, MyService.class);
                    intent.putExtra("url", romUrl);
                    intent.putExtra("id", 1);
                    intent.putExtra("MY_FILE_STRING", DownloadActivity.this.file.toString());
                    intent.putExtra("fileName", DownloadActivity.this.name);
                    DownloadActivity.this.startService(intent);
                }
                DownloadActivity.this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public void loadNativeAd() {
        MobileAds.initialize(this, getResources().getString(R.string.AdmobAppID));
        new AdLoader.Builder(this, getResources().getString(R.string.admob_native_download)).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                ((TemplateView) DownloadActivity.this.findViewById(R.id.my_template_download)).setNativeAd(unifiedNativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        }).build().loadAds(new AdRequest.Builder().build(), 2);
    }

    private void unregisterDownloadReciever() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.downloadCompletion);
    }

    @Override
    protected void onStop() {
        unregisterDownloadReciever();
        super.onStop();
    }

    @Override
    protected void onStart() {
        LocalBroadcastManager.getInstance(this).registerReceiver(this.downloadCompletion, new IntentFilter("FileDownloaded"));
        super.onStart();
    }

    public boolean checkServiceRunning(Class<?> cls) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getSystemService("activity")).getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
