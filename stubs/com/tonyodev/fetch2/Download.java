// Small replacement for the Fetch download library: one download and how far it has come.
package com.tonyodev.fetch2;

public class Download {
    final Request request;
    volatile Status status = Status.DOWNLOADING;
    volatile long total = -1;
    volatile long downloaded;
    Thread thread;

    Download(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public long getTotal() {
        return total;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public int getProgress() {
        return total < 1 ? -1 : (int) (downloaded * 100 / total);
    }
}
