/*
 * Plain data record with public long and String fields and no behaviour; the eight punt fields sit
 * in numbered pairs, 11 and 12 through 41 and 42.
 */
package com.valremex.wallpaper.naturedulalwallpaper;

public class powerbook {

    public long begun;
    public String building;
    public long clark;
    public String develop;
    public long maid;
    public long pablo;

    public String punt11;
    public String punt12;
    public String punt21;
    public String punt22;
    public String punt31;
    public String punt32;
    public String punt41;
    public String punt42;

    public String roots;
    public String synergy;
    public long worst;

    public powerbook() {

    }
}
