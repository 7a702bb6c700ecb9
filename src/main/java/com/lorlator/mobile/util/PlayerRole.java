package com.lorlator.mobile.util;

/**
 * Role of this client in a media session. Every role but User may speak; the engine receives the
 * ordinal.
 */
public enum PlayerRole {
    Unknown, User, Broadcaster, UserInteractive, BroadcasterInteractive, SdkGameUser
}
