// Stand-in for Google Play services' ConnectionResult: the services are a device program these machines lack (see README).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
