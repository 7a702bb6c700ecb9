/*
 * Per-chick settings stored as the values of ChickFightStartNotify.chickAttributes. Each is
 * encoded as weight, score, speed (int, int, long) for 16 bytes.
 */
package sg.bigo.game.gameplayer.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;

public class ChickenConfig implements ProtoSerializable {
    public int score;
    public long speed;
    public int weight;

    @Override
    public int size() {
        return ((4 + 4) + 8);
    }

    @Override
    public String toString() {
        return "ChickenConfig{weight=" + this.weight + ",score=" + this.score + ",speed=" + this.speed + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order is weight, score, speed, which differs from the declaration order, and
        // unmarshall mirrors it exactly.
        out.putInt(this.weight);
        out.putInt(this.score);
        out.putLong(this.speed);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.weight = in.getInt();
            this.score = in.getInt();
            this.speed = in.getLong();
        } catch (BufferUnderflowException e) {
            // A truncated entry fails the whole enclosing start notify through
            // InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
