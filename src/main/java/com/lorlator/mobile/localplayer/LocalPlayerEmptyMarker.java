/*
 * Declares an empty package-private class with no members.
 */
package com.lorlator.mobile.localplayer;

class LocalPlayerEmptyMarker {
}
