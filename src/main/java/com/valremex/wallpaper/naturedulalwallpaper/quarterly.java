/*
 * Pairs a long value with one powerbook record; plain public fields.
 */
package com.valremex.wallpaper.naturedulalwallpaper;

public class quarterly {

    public long badge;
    public powerbook posix;

    public quarterly() {

    }
}
