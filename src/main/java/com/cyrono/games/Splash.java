/*
 * Splash screen that first fetches a JSON configuration with Ion, bypassing the cache, then either
 * shows a popup described by it or goes straight to setup. A failed request also goes straight to
 * setup. Setup makes sure a "roms" folder exists under the app's external files directory, copies
 * the bundled dino.zip out of raw resources, copies neogeo.zip when it is absent, and opens
 * First_Main_Activity. When the popup is shown, setup runs only after its cancel button is
 * pressed.
 */
package com.cyrono.games;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.cyrono.games.My_Edition.First_Main_Activity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must be called before setContentView; the action bar is then hidden right
        // away.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();


        setContentView(R.layout.activity_splash);
        //check for pop up while splash
        Ion.with(Splash.this)
                .load("https://downloads.example/roms/java/com.cyrono.games/v1/splash.json")
                .noCache()                    // ensure no_cache headers
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, final JsonObject result) {
                        // handle the result, even though it may be null.
                        if (e == null) {
                            // All five keys are read unconditionally. A missing key makes get
                            // return null, and the chained getAs call then throws inside this
                            // callback.
                            boolean popup_enabled = result.get("popup_enabled").getAsBoolean();
                            String desc = result.get("text_content").getAsString();
                            boolean download_button_enabled = result.get("download_button_enabled").getAsBoolean();
                            boolean cancel_button_enabled = result.get("cancel_button_enabled").getAsBoolean();
                            String download_url = result.get("download_button_url").getAsString();
                            Log.v("checkpopup", popup_enabled + "::" + result);

                            if (popup_enabled) {
                                updateDialog(desc, download_button_enabled, cancel_button_enabled, download_url);
                            } else {
                                starrt();
                            }
                        } else {
                            starrt();
                        }
                    }

                });

    }

    private void starrt() {
        createDirectory();

    }

    /**
     * When the folder already exists, every branch copies dino.zip again and overwrites it,
     * whatever is already present. The folder is created only when absent, and if mkdir fails a
     * toast is shown and nothing is copied or started.
     */
    private void createDirectory() {
        File root = new File(getExternalFilesDir(null), "roms");
        boolean mkdir;
        if (root.exists()) {

            if (isFilePresent("dino.zip")) {
                if (isFilePresent("neogeo.zip")) {
                    copyFiletoExternalStorage(R.raw.dino, "dino.zip");
                } else {
                    copyFiletoExternalStorage(R.raw.dino, "dino.zip");
                }
            } else {
                copyFiletoExternalStorage(R.raw.dino, "dino.zip");

            }

        } else {
            mkdir = root.mkdir();
            if (mkdir) {
                copyFiletoExternalStorage(R.raw.dino, "dino.zip");
            } else {
                Toast.makeText(this, "Classic directory failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Streams a raw resource into roms/<resourcename> in 1 KB chunks, overwriting any existing
     * file. The finally block chains startup: after copying dino.zip with neogeo.zip absent, it
     * recurses to copy neogeo.zip, whose own finally then finds it and starts First_Main_Activity.
     */
    private void copyFiletoExternalStorage(int resourceId, String resourcename) {
        String pathSDCard = getExternalFilesDir(null) + "/" + "roms" + "/" + resourcename;
        try {
            FileOutputStream out = new FileOutputStream(pathSDCard);
            InputStream in = getResources().openRawResource(resourceId);
            byte[] buff = new byte[1024];
            int read = 0;
            try {
                // read returns -1 at end of stream; with a non-empty buffer, a read that is not at
                // the end returns at least one byte.
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } finally {
                // Both streams are closed before the next step runs, so the copy is complete
                // before the main screen is started or the second archive is written.
                in.close();
                out.close();

                // after the first archive, copy neogeo.zip before launching the main screen
                if (isFilePresent("neogeo.zip")) {
                    startActivity(new Intent(this, First_Main_Activity.class));
                } else {
                    copyFiletoExternalStorage(R.raw.neogeo, "neogeo.zip");
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The archive cannot be written here, so the main screen opens without it.
            startActivity(new Intent(this, First_Main_Activity.class));
        } catch (IOException e) {
            // If reading fails, this is reached only after the finally block has already run its
            // next step.
            e.printStackTrace();

        }


    }

    /**
     * Checks existence only, so a partly written file counts as present.
     */
    public boolean isFilePresent(String fileName) {
        File file = new File(getExternalFilesDir(null), "roms/" + fileName);
        return file.exists();
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch. The download button opens
     * download_url in a chooser and leaves the dialog showing; only the cancel button dismisses it
     * and continues to setup.
     */
    private void updateDialog(String content, boolean showdownload, boolean showcancel, String download_url) {
        final Dialog dialog = new Dialog(Splash.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.update_app_popup);
        AutoLinkTextView text = dialog.findViewById(R.id.text);
        text.addAutoLinkMode(AutoLinkMode.MODE_URL);
        text.setAutoLinkText(content);
        TextView download_now = dialog.findViewById(R.id.download_now);
        if (showdownload) {
            download_now.setVisibility(View.VISIBLE);
        } else {
            download_now.setVisibility(View.GONE);
        }
        // The click listener is attached even when the button is hidden, so it takes effect only
        // when showdownload was true.
        download_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(download_url));
                startActivity(Intent.createChooser(intent, "Choose browser"));
            }
        });
        TextView cancel = dialog.findViewById(R.id.cancel);
        if (showcancel) {
            cancel.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                starrt();
            }
        });

        // Any URL detected in the popup text opens in a browser chooser, independently of the two
        // buttons.
        text.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(matchedText.trim()));
                startActivity(Intent.createChooser(intent, "Choose browser"));
            }
        });

        dialog.show();
    }


}
