package sg.bigo.game.autosize.unit;

/**
 * AutoSize适配支持的子单位。
 */
public enum Subunits {
    /** 不适用子单位 */
    NONE,
    /** 磅：1/72英寸 */
    PT,
    /** 英寸 */
    IN,
    /** 毫米 */
    MM
}
