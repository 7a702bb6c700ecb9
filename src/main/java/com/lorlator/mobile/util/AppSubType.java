package com.lorlator.mobile.util;

/**
 * Refinement of AppType; the engine receives the ordinal.
 */
public enum AppSubType {
    Unknown
}
