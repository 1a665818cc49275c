/*
 * Adds an integer status to a position/load pair; POC keeps downhole points only when the status
 * is 1.
 */
package com.ixdelor.poc;

public class LPStatus extends LPPair {

    private int status;

    public LPStatus(double position, double load, int status) {
        super(position, load);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

}
