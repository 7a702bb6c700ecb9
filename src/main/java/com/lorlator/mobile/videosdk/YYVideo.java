package com.lorlator.mobile.videosdk;

/**
 * The video engine's facade. This app's rooms are voice only, so no video engine is ever made and
 * BaseMediaManager.getVideo() answers null.
 */
public class YYVideo {
}
