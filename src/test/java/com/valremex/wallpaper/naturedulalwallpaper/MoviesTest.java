/*
 * Checks how the movies constructor turns a comma-separated placement string into its fields.
 * Spaces are dropped even inside numbers, the network is lower-cased, and fields past the eighth
 * are ignored. Short or non-numeric input leaves every field at its default.
 */
package com.valremex.wallpaper.naturedulalwallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoviesTest {

    /**
     * Joins all eight fields in the constructor's order, so one string comparison checks every
     * field at once.
     */
    static String fields(movies m) {
        return m.maxShowsPerDay + "," + m.maxClicksPerDay + "," + m.delay + "," + m.frequency + "," + m.showAt + ","
                + m.maxShows + "," + m.network + "," + m.adId;
    }

    @Test
    public void parsesEightFieldsWithoutSpacesAndLowerCasesTheNetwork() {
        assertEquals("3,4,10,2,5,6,admob,Unit#A", fields(new movies(" 3, 4,1 0,2,5,6, Ad Mob ,Unit#A,ignored")));
    }

    @Test
    public void fewerFieldsOrANonNumericFieldLeaveEverythingEmpty() {
        assertEquals("0,0,0,0,0,0,,", fields(new movies("3,4,10,2,5,6,admob")));
        assertEquals("0,0,0,0,0,0,,", fields(new movies("x,4,10,2,5,6,admob,unit")));
        assertEquals("0,0,0,0,0,0,,", fields(new movies("")));
        assertEquals("0,0,0,0,0,0,,", fields(new movies("3,4,10,x,5,6,admob,unit")));
        assertEquals("0,0,0,0,0,0,,", fields(new movies("3,4,10,2,5, ,admob,unit")));
    }

    @Test
    public void showAtIsFlooredAtOne() {
        assertEquals(1, new movies("3,4,10,2,0,6,admob,unit").showAt);
        assertEquals(1, new movies("3,4,10,2,-5,6,admob,unit").showAt);
    }
}
