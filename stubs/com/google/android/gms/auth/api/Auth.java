// Stand-in for Google Play services' Auth (sign-in services, not rebuilt here): no hint picker,
// so no phone number is ever offered.
package com.google.android.gms.auth.api;

import android.app.PendingIntent;

import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {
    public static final Credentials CredentialsApi = new Credentials();

    public static class Credentials {
        public PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
            return null;
        }
    }
}
