/*
 * Empty package-private class with no members, state or behaviour.
 */
package sg.bigo.crashreporter.config;

class Marker {
}
