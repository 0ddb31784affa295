// Stand-in for the emulator's activity (an engine, not rebuilt here): shows which game it was given
// and in which mode.
package com.seleuco.mame4droid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MAME4droid extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        boolean multiplay = getIntent().getBooleanExtra("multiplay", false);
        text.setText(getIntent().getStringExtra("roomname") + (multiplay ? " online" : " offline"));
        setContentView(text);
    }
}
