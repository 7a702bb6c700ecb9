/*
 * Package-private protocol task whose response type is FetchParams; FetchRequestHelper sends one
 * per fetch.
 */
package sg.bigo.game.network;

import sg.bigo.game.network.uploadproto.FetchParams;
import sg.bigo.game.utils.protocol.ProtocolTask;
import sg.bigo.svcapi.ProtoPacket;

final class NetworkRequest extends ProtocolTask<FetchParams> {

    NetworkRequest( ProtoPacket request ){
        super( request );
    }
}
