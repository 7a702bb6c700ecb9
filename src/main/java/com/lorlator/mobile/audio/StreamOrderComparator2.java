/*
 * Sorts AudioDeviceManagerLive.StreamPriority entries by ascending order field.
 */
package com.lorlator.mobile.audio;

import java.util.Comparator;

/**
 * Orders AudioDeviceManagerLive's start stages by their configured rank.
 */
class StreamOrderComparator2 implements Comparator<AudioDeviceManagerLive.StreamPriority> {
    final AudioDeviceManagerLive owner;

    StreamOrderComparator2(AudioDeviceManagerLive owner) {
        this.owner = owner;
    }

    @Override
    public int compare(AudioDeviceManagerLive.StreamPriority a, AudioDeviceManagerLive.StreamPriority b) {
        // Integer.compare avoids the overflow a subtraction could hit; example: order 2 sorts
        // before order 5, and equal orders give 0.
        return Integer.compare(a.order, b.order);
    }
}
