/*
 * Fills a list that mixes game entries and native ads, choosing the row layout by the runtime type
 * of each element. Game rows take their icon from a drawable whose name is the entry's file name
 * with its last extension removed. A row shows the delete icon only when the file can be read.
 * Taps go to a listener: delete for the delete icon, and for the main button either download, play
 * or an item callback, depending on whether the file can be read and opens as a zip archive.
 */
package com.cyrono.games.New_Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.cyrono.games.Pojo;
import com.cyrono.games.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipFile;

public class Installed_Apps_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

  /**
   * Supplied by the caller, and each element must be a UnifiedNativeAd or a Pojo, because binding
   * casts every non-ad element to Pojo.
   */
  private final List<Object> mRecyclerViewItems ;

  private Context context;
  private RomCurrpetListener currptListener;
  /**
   * These codes must match what getItemViewType returns, since onCreateViewHolder switches on
   * them.
   */
  private static final int NATIVE_AD_VIEW_TYPE = 1;
  private static final int ITEM_VIEW_TYPE = 0;

  public Installed_Apps_RecyclerAdapter(Context context, final List<Object> recycleViewItems,RomCurrpetListener myListaner) {
    this.context = context;
    currptListener = myListaner;
    this.mRecyclerViewItems = recycleViewItems;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
    View view;
    switch (viewType){
      case ITEM_VIEW_TYPE:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item,parent,false);
        return new RecyclerViewHolder(view);

      case NATIVE_AD_VIEW_TYPE:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_native, parent, false);
        return new NativeAdViewHolder(view);

      // getItemViewType returns only the two codes above, so this branch serves as a fallback that
      // makes a game row.
      default:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item,parent,false);
        return new RecyclerViewHolder(view);

    }


  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final  int position) {

    if (getItemViewType(position) == NATIVE_AD_VIEW_TYPE) {

      UnifiedNativeAd nativeAd = (UnifiedNativeAd) mRecyclerViewItems.get(position);
      ((Installed_Apps_RecyclerAdapter.NativeAdViewHolder) holder).template.setNativeAd(nativeAd);

    } else {

      RecyclerViewHolder myHolder = (RecyclerViewHolder) holder;

      Pojo pojo = (Pojo)  mRecyclerViewItems.get(position);
      // Readable and unreadable files get the same icon lookup, and only the delete icon's
      // visibility differs.
      if (pojo.getFile().canRead()) {
        myHolder.name.setTextColor(Color.WHITE);
        // The regex removes the last dot and what follows it, so "game.zip" becomes "game" and
        // "a.b.zip" becomes "a.b", while a name with no dot stays unchanged.
        String name = pojo.getFile().getName().replaceFirst("[.][^.]+$", "");
        // getIdentifier returns 0 when no drawable has that name.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());

        myHolder.icon.setImageResource(id);
        myHolder.delete_icon.setVisibility(View.VISIBLE);

      } else {
        // An unreadable file is not on disk yet, so its name without its last extension is used
        // as the drawable name and deleting is hidden.
        String assetPath = pojo.getFile().getName().replaceFirst("[.][^.]+$", "");
        int id = context.getResources().getIdentifier(assetPath, "drawable", context.getPackageName());
        myHolder.icon.setImageResource(id);

        myHolder.name.setTextColor(Color.WHITE);
        myHolder.delete_icon.setVisibility(View.GONE);
      }

      // The label comes from the entry's name, not from the file name.
      myHolder.name.setText(pojo.getName());
      // The click reads the list element at the position captured when the row was bound, not at
      // the time of the click.
      myHolder.delete_icon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Pojo p = (Pojo) mRecyclerViewItems.get(position);
          currptListener.deleteRom(p.getFile());
        }
      });
      // This gives three outcomes: a readable zip calls onGameClick, a readable file that is not a
      // zip calls onItemClick, and an unreadable file calls onDownload.
      myHolder.download.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Pojo p = (Pojo) mRecyclerViewItems.get(position);
          if (p.getFile().canRead()) {
            if (isValid(p.getFile())) {
              String name = p.getFile().getName().replaceFirst("[.][^.]+$", "");
              int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
              String romName=p.getName();
              // The game callback gets the entry name unchanged, together with the icon id looked
              // up from the file name.
              currptListener.onGameClick(romName,id,p.getFile());

            } else {
              // Here the extension is removed from the entry name itself, so "Game.bin" arrives as
              // "Game".
              String romName = p.getName().replaceFirst("[.][^.]+$", "");
              currptListener.onItemClick(romName,p.getFile());
            }
          } else {
            String assetPath = p.getFile().getName().replaceFirst("[.][^.]+$", "");
            int id = context.getResources().getIdentifier(assetPath, "drawable", context.getPackageName());
            String romName=p.getName();
            currptListener.onDownload(romName,id,p.getFile());

          }
        }
      });

    }

  }

  @Override
  public int getItemViewType(int position) {
    // Only ad objects get the ad layout, and any other element is treated as a game row.
    return (mRecyclerViewItems.get(position) instanceof UnifiedNativeAd)
        ? NATIVE_AD_VIEW_TYPE
        : ITEM_VIEW_TYPE;
  }


  @Override
  public int getItemCount() {
    return mRecyclerViewItems.size();
  }


  public  static class RecyclerViewHolder extends  RecyclerView.ViewHolder{
    TextView name,path, info;
    ImageView icon,delete_icon,download;

    CardView card_view;
    public RecyclerViewHolder(@NonNull View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.file_name);
      path = itemView.findViewById(R.id.path);
      info =itemView.findViewById(R.id.file_info);

      icon = itemView.findViewById(R.id.file_icon);
      card_view = itemView.findViewById(R.id.card_view);
      delete_icon=itemView.findViewById(R.id.delete_icon);
      download=itemView.findViewById(R.id.download);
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
   * Implemented by the host, which receives every row action. The adapter itself never changes the
   * list.
   */
  public interface RomCurrpetListener {
    void onItemClick(String romName, File path);

    void onDownload(String romName,int iconId,File path);

    void onGameClick(String fileName,int iconId,File path);

    void deleteRom(File path);
  }

  // A rom counts as valid when it opens as a zip archive
  private boolean isValid(File file) {
    ZipFile zipfile = null;
    try {
      zipfile = new ZipFile(file);
      return true;
    } catch (IOException e) {
      return false;
    } finally {
      try {
        if (zipfile != null) {
          zipfile.close();
          zipfile = null;
        }
      } catch (IOException e) {
      }
    }
  }



}
