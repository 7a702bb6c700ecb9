package sg.bigo.sdk.blivestat.base.generalstat;

/**
 * Header variant with the province.
 */
public class HelloCommonStats extends AbstractCommonStats {
    public String province;
}
