/*
 * Listens for room broadcast pushes on one uri that a room push task registered. It decodes each
 * push into a JSON proto built from that uri and meta, and reports the proto's data as a
 * successful finish under the registering opId, so that opId can receive many reports.
 */
package sg.bigo.game.venus;

import sg.bigo.game.room.RoomPushHandler;
import sg.bigo.game.venus.json.JsonProto;
import sg.bigo.live.room.proto.ChatRoomBroadcastRequest;

class RoomPushSubscriber extends RoomPushHandler<JsonProto> {
  final VenusBridgeImp owner;
  final int opId;
  final int reqUri;
  final String reqMeta;


  RoomPushSubscriber(VenusBridgeImp owner, int opId, int reqUri, String reqMeta) {
    this.owner = owner;
    this.opId = opId;
    this.reqUri = reqUri;
    this.reqMeta = reqMeta;
  }

  @Override
  protected JsonProto createNewInstance() {
    JsonProto proto = new JsonProto(reqUri);
    proto.setMeta(reqMeta);
    return proto;
  }

  @Override
  public void onUIPush(JsonProto jsonProto, ChatRoomBroadcastRequest chatRoomBroadcastRequest) {
    VenusBridge.reportTaskFinish(opId, true, jsonProto.getData());
  }

}
