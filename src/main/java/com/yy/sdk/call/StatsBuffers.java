/*
 * Groups four per-call counter arrays of three slots each. clear zeroes them in place, so
 * references to the arrays stay valid.
 */
package com.yy.sdk.call;

import java.util.Arrays;

class StatsBuffers {
    public int[] sendCounts;
    public int[] recvCounts;
    public int[] sendBytes;
    public int[] recvBytes;

    public StatsBuffers() {
        this.sendCounts = new int[3];
        this.recvCounts = new int[3];
        this.sendBytes = new int[3];
        this.recvBytes = new int[3];
    }

    /**
     * Fills rather than reallocates, keeping each array length at 3.
     */
    public void clear() {
        Arrays.fill(this.sendCounts, 0);
        Arrays.fill(this.recvCounts, 0);
        Arrays.fill(this.sendBytes, 0);
        Arrays.fill(this.recvBytes, 0);
    }
}
