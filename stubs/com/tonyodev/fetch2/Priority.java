// Small replacement for the Fetch download library: a request's priority (every download starts at once).
package com.tonyodev.fetch2;

public enum Priority {
    HIGH
}
