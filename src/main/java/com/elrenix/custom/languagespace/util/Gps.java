package com.elrenix.custom.languagespace.util;

/**
 * A point in WGS-84 degrees, as map apps take it in a geo: URI.
 */
public class Gps {

    private final double wgLat;
    private final double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }
}
