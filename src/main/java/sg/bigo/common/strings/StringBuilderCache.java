/*
 * Gives each thread one reused StringBuilder, created with capacity 128 and emptied on every
 * acquire, so that thread's earlier contents are lost.
 */
package sg.bigo.common.strings;

/**
 * 复用{@link StringBuilder}, 达到减少新对象创建
 */
public final class StringBuilderCache {

    private static final ThreadLocal<StringBuilder> builders = new ThreadLocal<>();

    public static final StringBuilder acquire() {
        StringBuilder builder = builders.get();
        if (builder == null) {
            builder = new StringBuilder(128);
            builders.set(builder);
        }
        builder.setLength(0);
        return builder;
    }
}
