// Stand-in for Google Play services' GoogleApiClient (not rebuilt here): a plain handle.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
