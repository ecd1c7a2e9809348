package com.google.android.gms.common;

/**
 * Stand-in for the Google Play services connection result; the app only names the type.
 */
public final class ConnectionResult {
}
