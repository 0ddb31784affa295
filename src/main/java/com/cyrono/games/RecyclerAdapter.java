/*
 * Shows a mixed list of game entries and native ads in a RecyclerView, and picks each row's layout
 * from the runtime type of its item. UnifiedNativeAd items get the ad template. Every other item
 * is cast to Pojo and gets an icon looked up by its file name without the last extension. Row
 * clicks go to a RomCurrpetListener, and the download button picks a callback depending on whether
 * the file is readable and opens as a zip archive. The adapter keeps the caller's list itself
 * rather than a copy, so changes to that list must be followed by RecyclerView's notify calls.
 */
package com.cyrono.games;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipFile;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int NATIVE_AD_VIEW_TYPE = 1;
    /**
     * Holds Pojo rows and UnifiedNativeAd objects side by side; an item of any other type fails
     * the Pojo cast in onBindViewHolder.
     */
    private final List<Object> mRecyclerViewItems;
    private static final int ITEM_VIEW_TYPE = 0;
    private RomCurrpetListener currptListener;
    private Context context;

    public RecyclerAdapter(Context context, List<Object> recyclerViewItems, RomCurrpetListener listener) {
        this.context = context;
        this.currptListener = listener;
        this.mRecyclerViewItems = recyclerViewItems;
    }

    /**
     * Row actions leave the adapter through these callbacks. icon arguments come from
     * getIdentifier and are 0 when no drawable matches the name.
     */
    public interface RomCurrpetListener {
        void deleteRom(File file);

        void onItemClick(String filename, File file);

        void onDownload(String filename,int icon, File file);

        void onGameClick(String filename, int icon, File file);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Every view type other than NATIVE_AD_VIEW_TYPE gets the file row layout.
        if (viewType != NATIVE_AD_VIEW_TYPE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filerlist, parent, false);
            return new RecyclerViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_native, parent, false);
            return new NativeAdViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) != NATIVE_AD_VIEW_TYPE) {

            final RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
            Pojo pojo = (Pojo) mRecyclerViewItems.get(position);
            // Readable files show the delete icon; unreadable ones hide it with GONE, so that row
            // offers no delete action.
            if (pojo.getFile().canRead()) {
                recyclerViewHolder.name.setTextColor(Color.WHITE);
                // The regex removes only the last extension: "dino.zip" becomes "dino" and
                // "a.b.zip" becomes "a.b", while a name with no dot, or one ending in a dot, is
                // left unchanged.
                String baseName = pojo.getFile().getName().replaceFirst("[.][^.]+$", "");
                int drawableId = context.getResources().getIdentifier(baseName, "drawable", context.getPackageName());
                recyclerViewHolder.icon.setImageResource(drawableId);
                recyclerViewHolder.delete_icon.setVisibility(View.VISIBLE);

            } else {
                // An unreadable file is looked up the same way, by its name without its last
                // extension; getIdentifier returns 0 when no such drawable exists.
                String baseName = pojo.getFile().getName().replaceFirst("[.][^.]+$", "");
                int drawableId = context.getResources().getIdentifier(baseName, "drawable", context.getPackageName());

                recyclerViewHolder.icon.setImageResource(drawableId);
                recyclerViewHolder.name.setTextColor(Color.WHITE);
                recyclerViewHolder.delete_icon.setVisibility(View.GONE);

            }
            // The label comes from the Pojo's own name, not from the file name used for the icon.
            recyclerViewHolder.name.setText(pojo.getName());

            // position is captured when the row is bound, and the list is read again at that index
            // on click, so the index must still be valid when the user taps.
            recyclerViewHolder.delete_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Pojo pojo = (Pojo) mRecyclerViewItems.get(position);
                    currptListener.deleteRom(pojo.getFile());
                }
            });
            recyclerViewHolder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Pojo pojo = (Pojo) mRecyclerViewItems.get(position);
                    // The download button picks one of three paths: readable and opens as a zip
                    // gives onGameClick with the icon; readable but not a zip gives onItemClick;
                    // unreadable gives onDownload.
                    if (pojo.getFile().canRead()) {
                        if (isValid(pojo.getFile())) {
                            String baseName = pojo.getFile().getName().replaceFirst("[.][^.]+$", "");

                            int drawableId = context.getResources().getIdentifier(baseName, "drawable", context.getPackageName());
                            currptListener.onGameClick(pojo.getName(), drawableId, pojo.getFile());

                        } else {
                            // Unlike the other branches, this base name is taken from
                            // pojo.getName() rather than from the file name.
                            String baseName = pojo.getName().replaceFirst("[.][^.]+$", "");
                            currptListener.onItemClick(baseName, pojo.getFile());
                        }
                    } else {
                        String baseName = pojo.getFile().getName().replaceFirst("[.][^.]+$", "");
                        int drawableId = context.getResources().getIdentifier(baseName, "drawable", context.getPackageName());
                        currptListener.onDownload(pojo.getName(),drawableId,pojo.getFile());


                    }
                }
            });

        } else {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) mRecyclerViewItems.get(position);
            ((NativeAdViewHolder) holder).template.setNativeAd(nativeAd);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // An item counts as an ad only by instanceof, so a null item is typed as a game row and
        // then fails when bound.
        return (mRecyclerViewItems.get(position) instanceof UnifiedNativeAd) ? NATIVE_AD_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView name, path, info;
        ImageView download;
        ImageView icon;
        CardView card_view;
        FrameLayout delete_icon;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.file_name);
            path = itemView.findViewById(R.id.path);
            info = itemView.findViewById(R.id.file_info);
            icon = itemView.findViewById(R.id.file_icon);
            card_view = itemView.findViewById(R.id.card_view);
            delete_icon = itemView.findViewById(R.id.delete_icon);
            download = itemView.findViewById(R.id.download);


        }
    }

    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {

        TemplateView template;

        public NativeAdViewHolder(View view) {
            super(view);
            template = view.findViewById(R.id.my_template);
        }
    }

    /**
     * A file counts as valid when java.util.zip.ZipFile can open it, which requires a readable zip
     * central directory. Any IOException on open, including ZipException, gives false, and the
     * handle is closed at once because only the open is being tested.
     */
    private boolean isValid(File file) {
        ZipFile zipfile;
        try {
            zipfile = new ZipFile(file);
        } catch (IOException e) {
            return false;
        }
        // a failure while closing does not make the archive invalid
        try {
            zipfile.close();
        } catch (IOException e) {
        }
        return true;

    }
}
