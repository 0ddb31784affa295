package com.cyrono.games.Fragment;

import androidx.fragment.app.Fragment;

import com.cyrono.games.R;

/**
 * The Information tab: a page of text on how the app is used.
 */
public class Information_Fragment extends Fragment {

    public Information_Fragment() {
        // The Fragment base class inflates this layout, so no onCreateView override is needed.
        super(R.layout.fragment_information);
    }

    public static Information_Fragment newInstance() {
        return new Information_Fragment();
    }
}
