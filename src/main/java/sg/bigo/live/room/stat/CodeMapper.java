/*
 * Translates one integer code into another through a fixed lookup table, and any input missing
 * from the table falls back to 0.
 */
package sg.bigo.live.room.stat;

public class CodeMapper {
    /**
     * Inputs 0 to 17 each have an entry, and anything else, negatives included, returns 0. The
     * table is not one-to-one, because 6 and 9 both give 11. For example, mapCode(4) returns 9 and
     * mapCode(18) returns 0.
     */
    public static int mapCode(int code) {
        switch (code) {
            case 0:
                return 12;
            case 1:
                return 5;
            case 2:
                return 6;
            case 3:
                return 7;
            case 4:
                return 9;
            case 5:
                return 8;
            case 6:
                return 11;
            case 7:
                return 14;
            case 8:
                return 16;
            case 9:
                return 11;
            case 10:
                return 18;
            case 11:
                return 19;
            case 12:
                return 26;
            case 13:
                return 28;
            case 14:
                return 31;
            case 15:
                return 10;
            case 16:
                return 17;
            case 17:
                return 34;
            default:
                return 0;
        }
    }
}
