/*
 * Fresco cache byte limits as fractions of the max heap, read once at class initialisation; a 256
 * MiB heap gives 32 MiB and 16 MiB.
 */
package sg.bigo.game.image.fresco;

public class MemoryConfig {
    private static final int MAX_MEMORY = (int) Runtime.getRuntime().maxMemory();
    public static final int MEMORY_CACHE_SIZE = MAX_MEMORY / 8; // 内存缓存：最大内存的 1/8
    public static final int SMALL_MEMORY_CACHE_SIZE = MAX_MEMORY / 16; // 小图片内存缓存：最大内存的 1/16
    public static final int BITMAP_CACHE_SIZE = MAX_MEMORY / 10; // 最大内存的 1/10
}
