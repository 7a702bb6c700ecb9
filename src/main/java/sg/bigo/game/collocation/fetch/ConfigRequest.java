/*
 * Wraps a ConfigFetcher and its request packet so that doRequest yields a Task of AppConfigRes.
 */
package sg.bigo.game.collocation.fetch;

import sg.bigo.game.collocation.proto.AppConfigRes;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

class ConfigRequest extends ProtocolTask<AppConfigRes> {
    final ConfigFetcher fetcher;
    ConfigRequest(ConfigFetcher fetcher, ProtoPacket protoPacket) {
        super(protoPacket);
        this.fetcher = fetcher;
    }

}
