package sg.bigo.game.proto.lbs;

import sg.bigo.entframework.lbs.LbsService;
import sg.bigo.svcapi.session.SvcClient;

/**
 * Hands out YYService's LBS session as a binder service.
 */
public class LbsServiceImpl extends LbsService.Stub {

    private final SvcClient lbs;

    public LbsServiceImpl(SvcClient lbs) {
        this.lbs = lbs;
    }
}
