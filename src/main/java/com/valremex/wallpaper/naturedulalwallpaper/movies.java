package com.valremex.wallpaper.naturedulalwallpaper;

/**
 * Parses a comma-separated config of at least eight fields. Fields past index 7 are ignored, and
 * anything shorter or invalid leaves every field zero or empty.
 */
public class movies {
    String sincere;
    String vest;
    long cleaner;
    long capsule;
    long kanwal;
    long delivered;
    long spectator;
    long vedavrata;

    public movies(String config) {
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

                cleaner = Long.parseLong(parts[0].replace(" ", ""));
                capsule = Long.parseLong(parts[1].replace(" ", ""));
                kanwal = Long.parseLong(parts[2].replace(" ", ""));
                delivered = Long.parseLong(parts[3].replace(" ", ""));
                spectator = Long.parseLong(parts[4].replace(" ", ""));
                // Floored at 1 on the parsed path: 0 or -5 becomes 1. Both fallback paths leave it
                // 0.
                if (spectator < 1) {
                    spectator = 1;
                }
                vedavrata = Long.parseLong(parts[5].replace(" ", ""));
                sincere = parts[6].replace(" ", "").toLowerCase();
                vest = parts[7].replace(" ", "");
            } else {
                cleaner = 0;
                capsule = 0;
                kanwal = 0;
                delivered = 0;
                spectator = 0;
                vedavrata = 0;
                sincere = "";
                vest = "";
            }
        } else {
            cleaner = 0;
            capsule = 0;
            kanwal = 0;
            delivered = 0;
            spectator = 0;
            vedavrata = 0;
            sincere = "";
            vest = "";
        }
    }

    /**
     * Accepts a leading sign and any value within long range. An empty string is false.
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
