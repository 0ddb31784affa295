/*
 * Builds the more-games screen from a JSON list fetched over the network. onCreate sets the layout
 * and asks Ion for the list, skipping Ion's cache, and parses it into a Game_array. When the reply
 * comes, each Info entry becomes one inflated row with its title, its description and an image
 * that Ion loads on its own. Tapping a row passes that entry's download link to whichever app
 * handles ACTION_VIEW.
 */
package com.cyrono.games;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.ion.Ion;

/**
 * Lists the other games of the more-games list; a tap on one opens its download link.
 */
public class MoreGamesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_games);
        LinearLayout games = findViewById(R.id.more_games);
        Ion.with(this)
                .load("https://roms-cdn.example/roms/java/com.cyrono.games/more_games.json")
                .noCache()
                .as(Game_array.class)
                .setCallback((e, result) -> {
                    // A failed read, or one with no list, leaves the screen without games.
                    if (e != null || result == null) {
                        return;
                    }
                    for (Info info : result.getMore_games()) {
                        // Inflating against the list with attachToRoot false gives the row the
                        // list's layout params without adding it yet; addView below adds it once
                        // its texts, image and tap action are set.
                        View row = getLayoutInflater().inflate(R.layout.more_game_item, games, false);
                        ((TextView) row.findViewById(R.id.game_text)).setText(info.getGame_tittle());
                        ((TextView) row.findViewById(R.id.file_info)).setText(info.getAbout_txt());
                        Ion.with((ImageView) row.findViewById(R.id.game_image)).load(info.getImage_url());
                        // Each lambda captures its own Info, so a tap opens the link of the row
                        // that was tapped, not the last one built.
                        row.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownload_link()))));
                        games.addView(row);
                    }
                });
    }
}
