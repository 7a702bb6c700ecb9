/*
 * Sizes caches as fractions of the JVM max heap: medium is 1/8, small 1/16 and large 1/10.
 */
package sg.bigo.game.imagecache;

public class CacheSizes {
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    public static final int mediumCacheSize = maxMemory / 8;
    public static final int smallCacheSize = maxMemory / 16;
    public static final int largeCacheSize = maxMemory / 10;
}
