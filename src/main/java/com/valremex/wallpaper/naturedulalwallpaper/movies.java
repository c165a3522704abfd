/*
 * Parses one comma-separated ad configuration line into daily limits, a delay, frequency settings,
 * a network name and an ad id. A line with at least eight fields whose first six parse as longs
 * fills every field. Any other line leaves all numbers 0 and both strings empty. network is
 * lowercased, matching the lowercase value setAdNetwork stores.
 */
package com.valremex.wallpaper.naturedulalwallpaper;

public class movies {
    String network;
    String adId;
    long maxShowsPerDay;
    long maxClicksPerDay;
    long delay;
    long frequency;
    long showAt;
    long maxShows;

    public movies(String config) {
        // Fields past the eighth are ignored. For "3,2,0,2,3,5,AdMob,x", network becomes "admob"
        // and adId becomes "x".
        String[] parts = config.split(",");
        if (parts.length > 7) {
            // The first six fields must be numbers. Spaces inside a field are removed, so " 1 0"
            // reads as 10.
            if (isNumeric(parts[0].replace(" ", ""))
                    && isNumeric(parts[1].replace(" ", ""))
                    && isNumeric(parts[2].replace(" ", ""))
                    && isNumeric(parts[3].replace(" ", ""))
                    && isNumeric(parts[4].replace(" ", ""))
                    && isNumeric(parts[5].replace(" ", ""))) {

                maxShowsPerDay = Long.parseLong(parts[0].replace(" ", ""));
                maxClicksPerDay = Long.parseLong(parts[1].replace(" ", ""));
                delay = Long.parseLong(parts[2].replace(" ", ""));
                frequency = Long.parseLong(parts[3].replace(" ", ""));
                showAt = Long.parseLong(parts[4].replace(" ", ""));
                // A showAt of 0 or below, such as "-2", becomes 1. The fallback branches below
                // still leave it at 0.
                if (showAt < 1) {
                    showAt = 1;
                }
                maxShows = Long.parseLong(parts[5].replace(" ", ""));
                network = parts[6].replace(" ", "").toLowerCase();
                adId = parts[7].replace(" ", "");
            } else {
                maxShowsPerDay = 0;
                maxClicksPerDay = 0;
                delay = 0;
                frequency = 0;
                showAt = 0;
                maxShows = 0;
                network = "";
                adId = "";
            }
        } else {
            maxShowsPerDay = 0;
            maxClicksPerDay = 0;
            delay = 0;
            frequency = 0;
            showAt = 0;
            maxShows = 0;
            network = "";
            adId = "";
        }
    }

    /**
     * Long.parseLong accepts a leading "+" or "-". It rejects "", decimals and values outside the
     * long range, so a field of only spaces fails the check.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
