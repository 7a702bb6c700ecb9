package sg.bigo.common;

/**
 * IPv4 addresses as the 4 bytes InetAddress.getByAddress takes.
 */
public final class AddressUtils {

    /**
     * "10.0.0.1" gives {10, 0, 0, 1}. Text that is not dotted numbers gives null, which
     * getByAddress refuses like an address of the wrong length.
     */
    public static byte[] ipToBytes(String ip) {
        String[] parts = ip.split("\\.");
        byte[] bytes = new byte[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                bytes[i] = (byte) Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return bytes;
    }

    /**
     * The first octet is in the lowest byte, as in Android's int addresses.
     */
    public static byte[] intToBytes(int ip) {
        return new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)};
    }
}
