/*
 * Holds the unit settings for size adaptation; width and height adaptation both default to on, the
 * subunit defaults to NONE, and the class exposes only getters.
 */
package sg.bigo.game.autosize.unit;

/**
 * 适配的单位配置。
 */
public class UnitConfig {

    private boolean widthEnabled = true;
    private boolean heightEnabled = true;

    private Subunits subunits = Subunits.NONE;

    public boolean getWidthEnabled() {
        return widthEnabled;
    }

    public boolean getHeightEnabled() {
        return heightEnabled;
    }

    public Subunits getSubunits() {
        return subunits;
    }
}
