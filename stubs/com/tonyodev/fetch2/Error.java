// Small replacement for the Fetch download library: why a request or a download failed.
package com.tonyodev.fetch2;

public enum Error {
    REQUEST_ALREADY_EXIST, REQUEST_NOT_SUCCESSFUL, CONNECTION_FAILED
}
