/*
 * Builds a two-column grid of games from a resource array of key/title pairs checked against the
 * files in the app's external roms folder, and splices native ads into the same list. onCreateView
 * wires the views and the adapter and fetches a remote JSON that fills or hides a promo banner.
 * onResume rebuilds the list through mapValues, loads the shared interstitial, then loads native
 * ads that insertAdsInMenuItems inserts into that list. Adapter callbacks open a delete
 * confirmation, a play dialog or a download dialog, and the interstitial, when loaded, is shown
 * before play or download starts. newAdapter and listed are the overridable points that choose the
 * adapter and which games are shown.
 */
package com.cyrono.games.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.cyrono.games.DownloadActivity;
import com.cyrono.games.MoreGamesActivity;
import com.cyrono.games.Pojo;
import com.cyrono.games.R;
import com.cyrono.games.RecyclerAdapter;
import com.seleuco.mame4droid.MAME4droid;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the adapter's clicks through RecyclerAdapter.RomCurrpetListener, and owns the list that
 * the adapter draws from.
 */
public class Home_Fragment extends Fragment implements RecyclerAdapter.RomCurrpetListener {

    RecyclerView recyclerView;
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Holds Pojo entries and UnifiedNativeAd objects mixed in one list; the adapter is given this
     * same list, so every change must be followed by a notify call.
     */
    List<Object> mRecyclerViewItems;
    ArrayList<String> tittleArray;
    AdView adViewlist;
    GridLayoutManager layoutManager;
    RelativeLayout customAd;
    ImageView gif;
    /**
     * Built once and reused for the banner AdView inside both the play and the download dialog.
     */
    AdRequest adRequest;
    TextView file_name, file_info;
    /**
     * Native ads from the latest load; each is destroyed before the next load replaces them.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<UnifiedNativeAd>();
    /**
     * Kept as a field because the load callback reads isLoading() to tell when the last ad of a
     * batch has arrived.
     */
    AdLoader adLoader;
    /**
     * One interstitial is shared by all dialogs; its listener is replaced on each play or download
     * click, and it is reloaded after every close.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Stays empty until the banner JSON arrives, and the banner click does nothing while it is
     * empty.
     */
    String banner_action = "";
    boolean doubleBackToExitPressedOnce = false;

    public static Home_Fragment newInstance() {
        return new Home_Fragment();
    }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // attachToRoot is false because the fragment manager attaches the returned view itself.
       View rootView = inflater.inflate(R.layout.fragment_home, container, false);
       // Needed for the menu callbacks in onOptionsItemSelected to be delivered to this fragment.
       setHasOptionsMenu(true);

       gif = rootView.findViewById(R.id.gif);
       customAd = rootView.findViewById(R.id.customAd);
       file_name = rootView.findViewById(R.id.file_name);
       file_info = rootView.findViewById(R.id.file_info);

       adRequest = new AdRequest.Builder().build();

       // Only created here; onResume issues the first load request.
       mInterstitialAd = new InterstitialAd(getActivity());
       mInterstitialAd.setAdUnitId(getString(R.string.admob_intersitial));

       adViewlist = rootView.findViewById(R.id.adViewlist);
       AdRequest adRequestadlist = new AdRequest.Builder().build();
       adViewlist.loadAd(adRequestadlist);

       // The list must exist before newAdapter runs, because the adapter keeps a reference to it.
       mRecyclerViewItems = new ArrayList<>();
       recyclerView = rootView.findViewById(R.id.my_recycler_view);

       adapter = newAdapter();
       // Two columns; native ads inserted into the list take grid cells like any game.
       layoutManager = new GridLayoutManager(getActivity(), 2);
       layoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);

       // noCache makes every view creation fetch the banner config afresh instead of reusing a
       // cached copy.
       Ion.with(this)
               .load("https://roms-cdn.example/roms/java/com.cyrono.games/banner.json")
               .noCache()
               .asJsonObject()
               .setCallback(new FutureCallback<JsonObject>() {
                   @Override
                   public void onCompleted(Exception e, JsonObject result) {
                       // On any error the banner is hidden. On success all five members are read
                       // with no check: Gson's get returns null for a missing member, so each must
                       // be present.
                       if (e == null) {
                           String img_url = result.get("image_url").getAsString();
                           String tittle = result.get("title").getAsString();
                           String description = result.get("description").getAsString();
                           banner_action = result.get("link_url").getAsString();
                           Boolean enable_Banner = result.get("enable").getAsBoolean();

                           // A false enable flag hides the banner even when the other fields are
                           // valid; banner_action is still set above.
                           if (enable_Banner) {
                               customAd.setVisibility(View.VISIBLE);
                               file_name.setText(tittle);
                               file_info.setText(description);
                               Glide.with(getActivity()).load(img_url).into(gif);
                           } else {
                               customAd.setVisibility(View.GONE);
                           }
                       } else {
                           customAd.setVisibility(View.GONE);
                       }
                   }
               });

       // Opens link_url with a view intent; until a banner has loaded the string is empty and the
       // click is ignored.
       customAd.setOnClickListener(v -> {

           if(!banner_action.isEmpty()) {
               Intent intent = new Intent(Intent.ACTION_VIEW);
               intent.setData(Uri.parse(banner_action));
               startActivity(intent);
           }

       });

       return rootView;
    }

    private void mapValues() {

        // Clearing first keeps repeated calls from duplicating games; it also drops any inserted
        // ads, which is why loadNativeAds is called again after each rebuild.
        mRecyclerViewItems.clear();
        // The string array holds alternating rom key / display title entries
        final String[] str = getResources().getStringArray(R.array.hashmap);
        HashMap<String, String> stringHashMap = new HashMap<String, String>();
        // Steps by two, so the array needs an even number of entries; a repeated key overwrites
        // the earlier title.
        for (int i = 0; i < str.length; i = i + 2) {
            stringHashMap.put(str[i], str[i + 1]);
        }
        // Roms live under the app's own external files folder, not shared storage.
        String path = getActivity().getExternalFilesDir(null) + "/roms";
        File directory = new File(path);
        // listFiles returns null when the roms directory does not exist yet; no file is on disk then.
        File[] files = directory.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Map<String, File> mapFiles = new HashMap<String, File>();
        for (File f : files) {
            // Strips only the last extension so names match the array keys: "sf2.zip" becomes
            // "sf2" and "a.b.zip" becomes "a.b"; a name with no dot is kept whole. Two files
            // differing only in extension end on one key, and the one listed later wins.
            mapFiles.put(f.getName().replaceFirst("[.][^.]+$", ""), f);
        }
        Map<String, File> mappedWithData = new HashMap<String, File>();
        Map<String, File> downloadables = new HashMap<String, File>();
        // Walks the keys by index over the map's key set, so the order follows HashMap and not the
        // array; the titles are sorted further down.
        for (int counter = 0; counter < stringHashMap.size(); counter++) {
            String key = (String) stringHashMap.keySet().toArray()[counter];
            // A key counts as present when any file in the folder has that base name, whatever its
            // size or state.
            if (mapFiles.containsKey(key)) {
                // Roms already on disk are collected here; listed() picks the map that the list
                // below shows.
                mappedWithData.put(stringHashMap.get(key), mapFiles.get(key));
            } else {
                // A bare File made from the key, not a path on disk; the download dialog only uses
                // its getName(), which is the key itself.
                File fh = new File(key);
                // Keyed by title, so two keys sharing one title leave a single entry.
                downloadables.put(stringHashMap.get(key), fh);
            }

        }

        // The subclass hook picks which map of title to File becomes the grid.
        Map<String, File> listed = listed(downloadables, mappedWithData);
        ArrayList<String> currentTitles = new ArrayList<String>(listed.keySet());
        // Sorting by title makes the grid alphabetical whatever the HashMap order was.
        Collections.sort(currentTitles);
        Log.v("olaalla", currentTitles + "");
        for (int i = 0; i < currentTitles.size(); i++) {
            Pojo pojo = new Pojo(listed.get(currentTitles.get(i)), currentTitles.get(i));
            mRecyclerViewItems.add(pojo);
            // Notifies once per added game rather than once after the loop.
            adapter.notifyDataSetChanged();
        }
    }

    /** The grid's adapter; the Installed tab shows its games through its own. */
    RecyclerView.Adapter<RecyclerView.ViewHolder> newAdapter() {
        return new RecyclerAdapter(getActivity(), mRecyclerViewItems, this);
    }

    /** The Home tab lists the games still to download. */
    Map<String, File> listed(Map<String, File> downloadables, Map<String, File> mappedWithData) {
        // Returns the downloadables map itself, so the roms already on disk are left out of this
        // grid.
        return downloadables;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume lets a download finished in another activity show up when the
        // user returns.
        mapValues();
        // Skips a new request while one is loaded or still in flight, so a pending ad is not
        // replaced.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
        // Runs after mapValues so the ads are spread over the freshly rebuilt list.
        loadNativeAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Each handled item returns true except "more", which breaks out and falls through to the
       // superclass result.
       switch (item.getItemId()) {
           case R.id.info:
               Intent infoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/2ju8tmMZpPI"));
               startActivity(infoIntent);
               return true;

           case R.id.info_netplay:
               Intent netplayInfoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/-LJFPJbA6i0"));
               startActivity(netplayInfoIntent);
               return true;

           case R.id.rate:
               Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
               Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
               // Guards against devices with no app that handles the market scheme; a toast is
               // shown instead.
               try {
                   startActivity(goMarket);
               } catch (ActivityNotFoundException e) {
                   Toast.makeText(getActivity(), " unable to find market app", Toast.LENGTH_LONG).show();
               }
               return true;

           case R.id.share:
               Intent sharingIntent = new Intent();
               sharingIntent.setAction(Intent.ACTION_SEND);
               sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey Play awesome childhood games Mustpha, King of Fighters, Metal Slug, Tekken 3, WrestleMania with this app: https://play.google.com/store/apps/details?id=com.cyrono.games");
               sharingIntent.setType("text/plain");
               startActivity(Intent.createChooser(sharingIntent, "Choose an App"));
               return true;

           case R.id.contactus:
               // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
               Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                       "mailto", "suggestions@support.example", null));
               intent.putExtra(Intent.EXTRA_SUBJECT, "Mame Classic Games v1");
               intent.putExtra(Intent.EXTRA_TEXT, "");
               startActivity(Intent.createChooser(intent, "Send email..."));
               return true;
           case R.id.more:
               Intent moreintent = new Intent(getActivity(), MoreGamesActivity.class);
               startActivity(moreintent);
               // No return here, so after starting the activity the method still returns the
               // superclass value.
               break;
       }
       return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(String filename, File file) {
        // A file in a bad state gets the same delete confirmation as deleteRom, only with a
        // different message.
        dialog("Attention", "Game is downloading or corrupted, Are you sure to delete the Game", file);
    }

    @Override
    public void onGameClick(String filename, int gameImage, File file) {
        // Passes the fragment's shared banner request to the dialog's AdView.
        playDialog(adRequest, filename, gameImage, file);
    }

    @Override
    public void onDownload(String filename, int gameImage, File file) {
        downloadDialog(adRequest, filename, gameImage, file);
    }

    @Override
    public void deleteRom(File file) {
        // Deletion itself only happens when the user confirms in the dialog.
        dialog("Attention", "Are you sure you want to delete the Game?", file);
    }

    private void dialog(String title, String msg, File fname) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // delete() returns false when the file is missing or cannot be removed;
                        // only a true result rebuilds the grid and reloads ads.
                        if (fname.delete()) {
                            mapValues();
                            loadNativeAds();
                        } else {
                            Toast.makeText(getActivity(), "Unable to delete the Game", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void playDialog(AdRequest adRequest, String filename, int gameImage, File fname) {
        // A full-screen, untitled dialog showing the game's name and image with online and offline
        // play buttons.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.play_popup);

        // The ads SDK is initialized each time the dialog opens, before the native loader is
        // built.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.AdmobAppID));

       // Each native ad that loads is set on the one template in this dialog, so of the two
       // requested the last to arrive is shown.
       AdLoader adLoader = new AdLoader.Builder(getActivity(), getResources().getString(R.string.admob_native_download))
               .forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                   @Override
                   public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd unifiedNativeAd) {
                       TemplateView template = dialog.findViewById(R.id.my_template_download);
                       template.setNativeAd(unifiedNativeAd);
                   }
               })
               .withAdListener(new AdListener() {
                   @Override
                   public void onAdFailedToLoad(int errorCode) {
                       super.onAdFailedToLoad(errorCode);
                   }
               })
               .build();

       AdRequest nativeAdRequest = new AdRequest.Builder().build();
           adLoader.loadAds(nativeAdRequest, 2);


        TextView gamename = dialog.findViewById(R.id.game_text);
        ImageView gameimage = dialog.findViewById(R.id.game_image);
        ImageView onlineButton = dialog.findViewById(R.id.multiplay_button);
        ImageView offlineButton = dialog.findViewById(R.id.singleplay_button);
        ImageView closeDialog = dialog.findViewById(R.id.close_frame);
        FrameLayout frameLayout = dialog.findViewById(R.id.info_frame);

        AdView adView = dialog.findViewById(R.id.adView);
        // Reuses the fragment's AdRequest rather than building a new one.
        adView.loadAd(adRequest);

        gamename.setText(filename);
        gameimage.setImageResource(gameImage);

        // With an interstitial ready, it is shown and the launch waits for onAdClosed; otherwise
        // the game starts at once. Both paths close the dialog after starting the activity.
        onlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(getActivity(), MAME4droid.class);
                    // roomname is the file's name as stored, including any extension when the File
                    // came from the roms folder.
                    intent.putExtra("roomname", fname.getName());
                    intent.putExtra("multiplay", true);
                    startActivity(intent);
                    dialog.dismiss();
                }
                // The listener is set after show(), which works because the close callback only
                // arrives later; each click replaces the listener left by an earlier one.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        Intent intent = new Intent(getActivity(), MAME4droid.class);
                        intent.putExtra("roomname", fname.getName());
                        intent.putExtra("multiplay", true);
                        startActivity(intent);
                        dialog.dismiss();
                        // Loads the next interstitial so a later click can show one again.
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                });
            }
        });

        // Same flow as the online button, differing only in multiplay being false.
        offlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(getActivity(), MAME4droid.class);
                    intent.putExtra("roomname", fname.getName());
                    intent.putExtra("multiplay", false);
                    startActivity(intent);
                    dialog.dismiss();
                }
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(getActivity(), MAME4droid.class);
                        intent.putExtra("roomname", fname.getName());
                        intent.putExtra("multiplay", false);
                        startActivity(intent);
                        dialog.dismiss();
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                });
            }
        });

        // Dismisses without starting anything or touching the interstitial.
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/-LJFPJbA6i0"));
                Intent chooser = Intent.createChooser(intent, "Open With");
                // The chooser is started only if some app can open the view intent; otherwise the
                // tap does nothing.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(chooser);
                }
            }
        });
        dialog.show();
    }

    private void downloadDialog(AdRequest adRequest, String filename, int gameImage, File fname) {
        // Same layout pattern as the play dialog, with one download button in place of the two
        // play buttons.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.download_popup);

        MobileAds.initialize(getActivity(), getResources().getString(R.string.AdmobAppID));

        // Uses the same native unit and template id as the play dialog; again the last of the two
        // loaded ads stays visible.
        AdLoader adLoader = new AdLoader.Builder(getActivity(), getResources().getString(R.string.admob_native_download))
                .forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd unifiedNativeAd) {
                        TemplateView template = dialog.findViewById(R.id.my_template_download);
                        template.setNativeAd(unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }
                })
                .build();

        AdRequest nativeAdRequest = new AdRequest.Builder().build();
        adLoader.loadAds(nativeAdRequest, 2);

        TextView gamename = dialog.findViewById(R.id.game_text);
        ImageView gameimage = dialog.findViewById(R.id.game_image);
        ImageView downloadNow = dialog.findViewById(R.id.download_now);
        ImageView closeDialog = dialog.findViewById(R.id.close_frame);

        AdView adView = dialog.findViewById(R.id.adView);
        // Reuses the shared request for the dialog's banner AdView.
        adView.loadAd(adRequest);

        gamename.setText(filename);
        gameimage.setImageResource(gameImage);

        downloadNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an interstitial ready the download waits for the ad to close; otherwise
                // DownloadActivity starts immediately.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent downloadIntent = new Intent(getActivity(), DownloadActivity.class);
                    downloadIntent.putExtra("text", fname.getName());
                    // The URL is the base path plus the file's name plus ".php": for a key "sf2"
                    // it ends in "/roms/sf2.php".
                    downloadIntent.putExtra("url", "https://roms-cdn.example/roms/" + fname.getName() + ".php");
                    startActivity(downloadIntent);
                    dialog.dismiss();
                }

                // Replaces any listener from an earlier dialog, so only this game's download
                // starts when the ad closes.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent downloadIntent = new Intent(getActivity(), DownloadActivity.class);
                        downloadIntent.putExtra("text", fname.getName());
                        downloadIntent.putExtra("url", "https://roms-cdn.example/roms/" + fname.getName() + ".php");
                        startActivity(downloadIntent);
                        dialog.dismiss();
                        // Requests the next interstitial once this one has been used.
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                });
            }
        });

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void loadNativeAds() {
        // The ad list is destroyed and emptied before each reload, so calling this again after a
        // delete or on resume does not keep earlier ads around.
        for (UnifiedNativeAd ad : mNativeAds) {
            ad.destroy();
        }
        mNativeAds.clear();
        // Uses a different native unit from the dialogs' loader, and the result goes to the grid.
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.admob_native));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Ads arrive one at a time; each is stored before the check below.
                        mNativeAds.add(ad);
                        // Insertion waits until the loader has finished the batch, so the ads are
                        // placed once with all of them known.
                        if (!adLoader.isLoading()) {
                            insertAdsInMenuItems();
                        }
                    }
                }).build();
        // Asks for up to three ads in one batch; fewer may arrive.
        adLoader.loadAds(new AdRequest.Builder().build(), 3);
    }

    // Spreads the loaded native ads evenly through the rom list
    private void insertAdsInMenuItems() {
        // Guards the division below against zero ads.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // For 20 games and 3 ads: 20 / 3 = 6, plus 1 gives 7. The loop then inserts at 1, 8 and
        // 15, since index goes 1, then 1 + 7, then 8 + 7.
        int offset = (mRecyclerViewItems.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (UnifiedNativeAd ad : mNativeAds) {
            index = index + 1;
            Log.e("whatoffset", index + "::" + offset);
            // Inserts only while the list is longer than the target index; the size counts ads
            // already inserted. With a single game, index 1 is not below size 1, so no ad is
            // added.
            if (mRecyclerViewItems.size() > index) {
                mRecyclerViewItems.add(index, ad);
            }
            // Notifies after each ad, even when none was inserted.
            adapter.notifyDataSetChanged();

            Log.v("whatoffset", offset + "");
            // Moves the next insertion point one offset further along the list, which already
            // includes the ad just added.
            index = index + offset;
        }

    }
}
