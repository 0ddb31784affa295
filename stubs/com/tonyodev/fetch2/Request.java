// Small replacement for the Fetch download library: what to download, and into which file.
package com.tonyodev.fetch2;

import android.net.Uri;

public class Request {
    final String url;
    final Uri file;

    public Request(String url, Uri file) {
        this.url = url;
        this.file = file;
    }

    public int getId() {
        return (url + file).hashCode();
    }

    public void setPriority(Priority priority) {
    }

    public void setNetworkType(NetworkType networkType) {
    }
}
