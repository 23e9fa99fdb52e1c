// Stand-in for Google Play services' LocationSettingsStates (location settings service, not rebuilt here):
// location is present when the settings answer came back.
package com.google.android.gms.location;

import android.content.Intent;

public class LocationSettingsStates {
    private final boolean locationPresent;

    private LocationSettingsStates(boolean locationPresent) {
        this.locationPresent = locationPresent;
    }

    public static LocationSettingsStates fromIntent(Intent intent) {
        return new LocationSettingsStates(intent != null);
    }

    public boolean isLocationPresent() {
        return locationPresent;
    }
}
