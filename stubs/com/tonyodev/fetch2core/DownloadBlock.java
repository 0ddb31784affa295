// Small replacement for the Fetch download library: a part of a download (a type only: this
// replacement downloads in one part and reports none).
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
