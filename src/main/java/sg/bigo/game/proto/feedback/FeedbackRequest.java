/*
 * A feedback packet mixing ints, strings, a string map and a string list. marshall, unmarshall and
 * size must stay in the same field order: seqId, uid, serviceVersion, serviceLevel, clientVersion,
 * model, osVersion, timestamp, type, source, status, title, content, remark, extras, attachments.
 * size adds the eight ints as 32 bytes to the ProtoUtils sizes of the strings and collections.
 */
package sg.bigo.game.proto.feedback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * A user's feedback with the client's facts; answered by FeedbackResponse.
 */
public class FeedbackRequest implements ProtoPacket {
    /**
     * (50 << 8) | 137 gives 12800 + 137 = 12937; the reply uses 51 in the high part.
     */
    public static final int URI = (50 << 8) | 137;

    public int seqId;
    public int uid;
    public int serviceVersion;
    public int serviceLevel;
    public String clientVersion;
    public String model;
    public String osVersion;
    public int timestamp;
    public int type;
    public int source;
    public int status;
    public String title;
    public String content;
    public String remark;
    /**
     * Both collections start empty rather than null, so marshall and size work on a packet where
     * nothing was added to them.
     */
    public Map<String, String> extras = new HashMap<>();
    public List<String> attachments = new ArrayList<>();

    @Override
    public int uri() {
        return URI;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }

    @Override
    public int size() {
        // 32 covers the eight ints (seqId, uid, serviceVersion, serviceLevel, timestamp, type,
        // source, status) at 4 bytes each. The strings and collections are counted by ProtoUtils.
        return 32 + ProtoUtils.calcMarshallSize(clientVersion) + ProtoUtils.calcMarshallSize(model)
                + ProtoUtils.calcMarshallSize(osVersion) + ProtoUtils.calcMarshallSize(title)
                + ProtoUtils.calcMarshallSize(content) + ProtoUtils.calcMarshallSize(remark)
                + ProtoUtils.calcMarshallSize(extras) + ProtoUtils.calcMarshallSize(attachments);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(serviceVersion);
        out.putInt(serviceLevel);
        // Three strings sit between serviceLevel and timestamp, so the later ints have no fixed
        // offset, and unmarshall must read the strings in exactly this order.
        ProtoUtils.marshall(out, clientVersion);
        ProtoUtils.marshall(out, model);
        ProtoUtils.marshall(out, osVersion);
        out.putInt(timestamp);
        out.putInt(type);
        out.putInt(source);
        out.putInt(status);
        ProtoUtils.marshall(out, title);
        ProtoUtils.marshall(out, content);
        ProtoUtils.marshall(out, remark);
        // The element class is passed so that ProtoUtils knows how to write each value.
        ProtoUtils.marshall(out, extras, String.class);
        ProtoUtils.marshall(out, attachments, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            serviceVersion = in.getInt();
            serviceLevel = in.getInt();
            clientVersion = ProtoUtils.unMarshallString(in);
            model = ProtoUtils.unMarshallString(in);
            osVersion = ProtoUtils.unMarshallString(in);
            timestamp = in.getInt();
            type = in.getInt();
            source = in.getInt();
            status = in.getInt();
            title = ProtoUtils.unMarshallString(in);
            content = ProtoUtils.unMarshallString(in);
            remark = ProtoUtils.unMarshallString(in);
            // The maps and lists are filled in place in the objects the fields already hold, and
            // no new collection is assigned.
            ProtoUtils.unMarshall(in, extras, String.class, String.class);
            ProtoUtils.unMarshall(in, attachments, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The uid is printed unsigned. Only type and content of the text fields are shown.
        return "FeedbackRequest seqId=" + seqId + " uid=" + (uid & 0xFFFFFFFFL) + " type=" + type + " content=" + content;
    }
}
