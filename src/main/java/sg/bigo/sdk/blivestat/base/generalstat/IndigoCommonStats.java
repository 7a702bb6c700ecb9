package sg.bigo.sdk.blivestat.base.generalstat;

/**
 * Header variant with account fields.
 */
public class IndigoCommonStats extends AbstractCommonStats {
    public String gaid;
    public String userId;
    public String userType;
    public String linkType;
    public String accountCountryCode;
    public String simCountryCode;
}
