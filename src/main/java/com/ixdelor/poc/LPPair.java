/*
 * Holds a position and a load that cannot be changed after construction; Card uses it for extremes
 * and corner points.
 */
package com.ixdelor.poc;

public class LPPair {

    private double position;
    private double load;

    public LPPair(double position, double load) {
        this.position = position;
        this.load = load;
    }

    public double getPosition() {
        return position;
    }

    public double getLoad() {
        return load;
    }
}
