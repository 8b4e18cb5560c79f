// Plain stand-in for the Google Play services GoogleApiClient, for running here (only used as
// a field type).
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
