// Small replacement for the auto-link text view library: shows its text with each URL in it as a
// link, and tells the listener which URL was tapped.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.regex.Matcher;

public class AutoLinkTextView extends TextView {
    private final EnumSet<AutoLinkMode> modes = EnumSet.noneOf(AutoLinkMode.class);
    private AutoLinkOnClickListener listener;

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        modes.addAll(Arrays.asList(autoLinkModes));
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        this.listener = listener;
    }

    public void setAutoLinkText(String text) {
        SpannableString linked = new SpannableString(text);
        if (modes.contains(AutoLinkMode.MODE_URL)) {
            Matcher url = Patterns.WEB_URL.matcher(text);
            while (url.find()) {
                String matched = url.group();
                linked.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onAutoLinkTextClick(AutoLinkMode.MODE_URL, matched);
                        }
                    }
                }, url.start(), url.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(linked);
    }
}
