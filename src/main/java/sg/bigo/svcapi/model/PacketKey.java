/*
 * Base for keys that reduce a packet identity to a single long.
 */
package sg.bigo.svcapi.model;

public abstract class PacketKey {

    public abstract long key();
}
