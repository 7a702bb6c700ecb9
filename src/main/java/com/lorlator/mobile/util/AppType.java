package com.lorlator.mobile.util;

/**
 * Kind of session the media engine serves; the engine receives the ordinal.
 */
public enum AppType {
    Unknown, RealTime1v1, MultiConference, GroupBroadcast, GroupInteractive, HelloYoRoom
}
