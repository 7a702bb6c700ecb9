/*
 * Sorts AudioDeviceManager2.StreamOrder entries by ascending order field.
 */
package com.lorlator.mobile.audio;

import java.util.Comparator;

/**
 * Orders AudioDeviceManager2's start stages by their configured rank.
 */
class StreamOrderComparator implements Comparator<AudioDeviceManager2.StreamOrder> {
    final AudioDeviceManager2 owner;

    StreamOrderComparator(AudioDeviceManager2 owner) {
        this.owner = owner;
    }

    @Override
    public int compare(AudioDeviceManager2.StreamOrder a, AudioDeviceManager2.StreamOrder b) {
        // Integer.compare cannot overflow as a subtraction could; example: order 1 sorts before
        // order 3, and equal orders give 0.
        return Integer.compare(a.order, b.order);
    }
}
