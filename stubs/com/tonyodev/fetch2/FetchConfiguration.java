// Small replacement for the Fetch download library: its settings (each download runs on its own thread).
package com.tonyodev.fetch2;

import android.content.Context;

public class FetchConfiguration {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration();
        }
    }
}
