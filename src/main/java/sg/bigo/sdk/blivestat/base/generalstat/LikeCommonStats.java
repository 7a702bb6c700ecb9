package sg.bigo.sdk.blivestat.base.generalstat;

/**
 * Header variant with viewer and market fields.
 */
public class LikeCommonStats extends AbstractCommonStats {
    public String gaid;
    public String viewer_gender;
    public String market_source;
    public String login_state;
    public String appsflyerId;
}
