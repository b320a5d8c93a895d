// Stand-in for Google Play services' LocationSettingsStatusCodes (SUCCESS, RESOLUTION_REQUIRED...).
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {
    private LocationSettingsStatusCodes() {
    }
}
