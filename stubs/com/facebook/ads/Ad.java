// Stand-in for the Facebook Audience Network SDK's Ad: ads are not rebuilt here (see README).
package com.facebook.ads;

public interface Ad {
}
