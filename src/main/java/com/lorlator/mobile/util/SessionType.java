package com.lorlator.mobile.util;

/**
 * Kind of room the media session belongs to; the engine receives the ordinal.
 */
public enum SessionType {
    Room, ThemeRoom
}
