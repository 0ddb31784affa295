// Small replacement for the Fetch download library: the states of a download.
package com.tonyodev.fetch2;

public enum Status {
    DOWNLOADING, PAUSED, COMPLETED, FAILED, CANCELLED, DELETED, REMOVED
}
