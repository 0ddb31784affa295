// Small replacement for the Fetch download library: why an observer is told (a type only).
package com.tonyodev.fetch2core;

public enum Reason {
}
