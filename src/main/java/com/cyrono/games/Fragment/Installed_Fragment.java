package com.cyrono.games.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrono.games.New_Adapter.Installed_Apps_RecyclerAdapter;

import java.io.File;
import java.util.Map;

/**
 * The Installed Games tab: Home_Fragment's screen, play and delete dialogs over the games whose
 * archive is in the roms folder, shown through Installed_Apps_RecyclerAdapter.
 */
public class Installed_Fragment extends Home_Fragment implements Installed_Apps_RecyclerAdapter.RomCurrpetListener {

    public static Installed_Fragment newInstance() {
        return new Installed_Fragment();
    }

    @Override
    RecyclerView.Adapter<RecyclerView.ViewHolder> newAdapter() {
        // The fragment itself receives the adapter's rom callbacks.
        return new Installed_Apps_RecyclerAdapter(getActivity(), mRecyclerViewItems, this);
    }

    /**
     * This tab keeps only the games already mapped to an archive on disk. The downloadables are
     * dropped, so a game appears here only once its archive is in the roms folder.
     */
    @Override
    Map<String, File> listed(Map<String, File> downloadables, Map<String, File> mappedWithData) {
        return mappedWithData;
    }
}
