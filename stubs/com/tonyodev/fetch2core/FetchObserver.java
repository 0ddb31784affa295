// Small replacement for the Fetch download library: an observer of one download (a type only: the app
// attaches none).
package com.tonyodev.fetch2core;

public interface FetchObserver<T> {
    void onChanged(T data, Reason reason);
}
