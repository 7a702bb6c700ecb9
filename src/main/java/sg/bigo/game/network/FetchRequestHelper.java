/*
 * Builds a FetchConfig from the next sequence id, the global app id and the requested type, then
 * sends it as a NetworkRequest. The returned task resolves to the FetchParams response; a failure
 * skips the onSuccess continuation and passes through unchanged.
 */
package sg.bigo.game.network;

import bolts.Task;

import sg.bigo.game.network.uploadproto.FetchConfig;
import sg.bigo.game.network.uploadproto.FetchParams;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;

public class FetchRequestHelper {

    /**
     * @param type fetch type
     * @return {@link Task} holding the fetched result
     */
    public static Task<FetchParams> fetchByType(int type) {
        FetchConfig config = new FetchConfig();
        config.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        config.appId = YYGlobals.appId;
        config.type = type;

        NetworkRequest request = new NetworkRequest(config);
        return request.doRequest()
                .onSuccess(Task::getResult);
    }

}
