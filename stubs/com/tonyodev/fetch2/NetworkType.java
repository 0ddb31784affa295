// Small replacement for the Fetch download library: the networks a request may use.
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL
}
