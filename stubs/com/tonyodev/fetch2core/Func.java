// Small replacement for the Fetch download library: a callback with one result.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
