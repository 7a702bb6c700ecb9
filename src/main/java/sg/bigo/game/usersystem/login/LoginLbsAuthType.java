/*
 * Maps auth type codes to constants and back, with the lookup table filled once from values() when
 * the enum class initializes.
 */
package sg.bigo.game.usersystem.login;

import android.util.SparseArray;

public enum LoginLbsAuthType {
    UNKNOWN(-1),
    YYUID_MAPPING(0),
    OAUTH(1),
    PASSWD(2),
    COOKIE(3),
    NAME_MAPPING(4),
    PIN_CODE(5),
    PINCODE_RESET(7),
    DEVICE_VERIFY(9);

    private final int value;
    private static final SparseArray<LoginLbsAuthType> intToTypeMap;

    static {
        intToTypeMap = new SparseArray<>();
        for (final LoginLbsAuthType authType : LoginLbsAuthType.values()) {
            intToTypeMap.put(authType.value, authType);
        }
    }

    LoginLbsAuthType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static LoginLbsAuthType fromInt(int value) {
        // Codes with no constant, such as 6 or 8, throw IllegalArgumentException, while -1 returns
        // UNKNOWN.
        LoginLbsAuthType loginLbsAuthType = intToTypeMap.get(value);

        if (loginLbsAuthType == null) {
            throw new IllegalArgumentException("unknown LoginResCode with value " + value);
        }

        return loginLbsAuthType;
    }
}
