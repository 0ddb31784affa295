// Small replacement for the auto-link text view library: the kinds of link it finds.
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    MODE_URL
}
