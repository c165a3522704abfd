package com.valremex.wallpaper.naturedulalwallpaper;

/**
 * Parses a comma-separated config of at least eight fields. Fields past index 7 are ignored, and
 * anything shorter or invalid leaves every field zero or empty.
 */
public class movies {
    String lowerText;
    String text;
    long value0;
    long value1;
    long value2;
    long value3;
    long value4;
    long value5;

    public movies(String config) {
        String[] parts = config.split(",");
        if (parts.length > 7) {
            // Only the first three fields are checked as numbers, and fields 3 and 4 only for
            // being non-empty. A non-numeric field 3, 4 or 5 throws NumberFormatException out of
            // the constructor. Spaces inside a field are removed, so " 1 0" reads as 10.
            if (isNumeric(parts[0].replace(" ", ""))
                    && isNumeric(parts[1].replace(" ", ""))
                    && isNumeric(parts[2].replace(" ", ""))
                    && !parts[3].replace(" ", "").equals("")
                    && !parts[4].replace(" ", "").equals("")) {

                value0 = Long.parseLong(parts[0].replace(" ", ""));
                value1 = Long.parseLong(parts[1].replace(" ", ""));
                value2 = Long.parseLong(parts[2].replace(" ", ""));
                value3 = Long.parseLong(parts[3].replace(" ", ""));
                value4 = Long.parseLong(parts[4].replace(" ", ""));
                // Floored at 1 on the parsed path: 0 or -5 becomes 1. Both fallback paths leave it
                // 0.
                if (value4 < 1) {
                    value4 = 1;
                }
                value5 = Long.parseLong(parts[5].replace(" ", ""));
                lowerText = parts[6].replace(" ", "").toLowerCase();
                text = parts[7].replace(" ", "");
            } else {
                value0 = 0;
                value1 = 0;
                value2 = 0;
                value3 = 0;
                value4 = 0;
                value5 = 0;
                lowerText = "";
                text = "";
            }
        } else {
            value0 = 0;
            value1 = 0;
            value2 = 0;
            value3 = 0;
            value4 = 0;
            value5 = 0;
            lowerText = "";
            text = "";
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
