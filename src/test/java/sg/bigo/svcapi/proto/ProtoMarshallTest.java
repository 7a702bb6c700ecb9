/*
 * Checks protocol classes against their own marshall, unmarshall and size(), using little-endian
 * buffers sized exactly by size(). roundTrip is the shared path for most tests: it fails if size()
 * disagrees with the bytes written or if unmarshall leaves bytes unread. The remaining tests check
 * the header that ProtoUtils.protoToByteBuffer puts ahead of the body, that truncated input raises
 * InvalidProtocolData, and the wire form of a single string.
 */
package sg.bigo.svcapi.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;

import sg.bigo.game.gameplayer.proto.ChickFightPlayerInfo;
import sg.bigo.game.gameplayer.proto.ChickFightStartNotify;
import sg.bigo.game.gameplayer.proto.ChickenConfig;
import sg.bigo.game.location.UploadLocationReq;
import sg.bigo.game.match.protocol.MatchInfo2;
import sg.bigo.game.match.protocol.MatchPlayersResponse;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.live.room.proto.micconnect.pcroom.PcRoomIdNotify;
import sg.bigo.sdk.blivestat.base.generalstat.HelloCommonStats;
import sg.bigo.sdk.blivestat.base.generalstat.IndigoCommonStats;
import sg.bigo.sdk.blivestat.base.generalstat.LikeCommonStats;

/**
 * Protocol classes written with their own marshall into a buffer of their size() and read back.
 */
public class ProtoMarshallTest {

    /** Marshals into exactly size() bytes, then unmarshals all of them into {@code out}. */
    private static ByteBuffer roundTrip(ProtoSerializable in, ProtoSerializable out) throws InvalidProtocolData {
        // Little-endian matches the classes' wire order; the expected bytes at the end of the file
        // show a string length of 3 written as 3, 0.
        ByteBuffer buffer = ByteBuffer.allocate(in.size()).order(ByteOrder.LITTLE_ENDIAN);
        in.marshall(buffer);
        // No room left means size() was not too large; a size() too small would already have
        // failed inside marshall when put ran past the buffer's end.
        assertFalse("size() must match the bytes written", buffer.hasRemaining());
        // flip moves the limit to the bytes written and the position back to zero, so unmarshall
        // reads from the first byte.
        buffer.flip();
        out.unmarshall(buffer);
        assertFalse("unmarshall must read every byte", buffer.hasRemaining());
        return buffer;
    }

    @Test
    public void stringsRoundTrip() throws Exception {
        UploadLocationReq req = new UploadLocationReq();
        req.seqId = 7;
        req.uid = -1;
        req.lat = 22300000;
        req.country = "中国";
        req.city = "São Paulo";
        req.codeLoc = "";
        // A null string is marshalled like an empty one, which is why attr reads back as "" rather
        // than null.
        req.attr = null;
        UploadLocationReq back = new UploadLocationReq();
        roundTrip(req, back);
        assertEquals(7, back.seqId);
        assertEquals(-1, back.uid);
        assertEquals(22300000, back.lat);
        assertEquals("中国", back.country);
        assertEquals("São Paulo", back.city);
        assertEquals("", back.codeLoc);
        assertEquals("", back.attr);
        // 2-byte length prefix plus UTF-8 bytes: "中国" is 6 bytes.
        assertEquals(8, ProtoUtils.calcMarshallSize("中国"));
    }

    @Test
    public void listsMapsAndNestedStructsRoundTrip() throws Exception {
        ChickFightStartNotify notify = new ChickFightStartNotify();
        // 1L << 40 has all of its low 32 bits clear, so a field cut to an int on the way would
        // read back as 0 and fail the check.
        notify.gameRoomId = 1L << 40;
        notify.interval = 3;
        ChickFightPlayerInfo player = new ChickFightPlayerInfo();
        player.playerUid = 42;
        player.myNextChickType.addAll(Arrays.asList(1, 2, 3));
        notify.playerInfo.add(player);
        ChickenConfig chicken = new ChickenConfig();
        chicken.speed = 99L;
        chicken.weight = 5;
        notify.chickAttributes.put(1, chicken);
        // This value is also beyond int range, so the map's long values must keep all 8 bytes.
        notify.flockSpeed.put(2, 1234567890123L);
        notify.waitTime.put(3, 4);
        ChickFightStartNotify back = new ChickFightStartNotify();
        roundTrip(notify, back);
        assertEquals(1L << 40, back.gameRoomId);
        assertEquals(3, back.interval);
        assertEquals(42, back.playerInfo.get(0).playerUid);
        assertEquals(Arrays.asList(1, 2, 3), back.playerInfo.get(0).myNextChickType);
        assertEquals(99L, back.chickAttributes.get(1).speed);
        assertEquals(5, back.chickAttributes.get(1).weight);
        assertEquals(Long.valueOf(1234567890123L), back.flockSpeed.get(2));
        assertEquals(Integer.valueOf(4), back.waitTime.get(3));

        MatchPlayersResponse res = new MatchPlayersResponse();
        res.resCode = 200;
        MatchInfo2 info = new MatchInfo2();
        info.victoryCount = 3;
        info.totalCount = 8;
        info.extras.put("rank", "gold");
        // The map's values are nested structs that carry their own string map, so nesting is
        // checked two levels deep.
        res.gameCountInfo.put(1, info);
        MatchPlayersResponse resBack = new MatchPlayersResponse();
        roundTrip(res, resBack);
        assertEquals(200, resBack.resCode);
        assertEquals(8, resBack.gameCountInfo.get(1).totalCount);
        assertEquals("gold", resBack.gameCountInfo.get(1).extras.get("rank"));
    }

    @Test
    public void fixedFieldsReadBackInTheirWrittenOrder() throws Exception {
        // The two fields get different values, so reading them back in swapped order would show.
        PcRoomIdNotify notify = new PcRoomIdNotify();
        notify.sessionId = 5;
        notify.roomOwnerUid = 9;
        PcRoomIdNotify back = new PcRoomIdNotify();
        roundTrip(notify, back);
        assertEquals(5, back.sessionId);
        assertEquals(9, back.roomOwnerUid);
    }

    @Test
    public void statsHeaderVariantsCarryTheirOwnFields() throws Exception {
        // Each of the three stats classes is checked on fields of its own, so each one's marshall
        // must write those fields and its unmarshall must read them.
        HelloCommonStats hello = new HelloCommonStats();
        hello.province = "Jawa Barat";
        HelloCommonStats helloBack = new HelloCommonStats();
        roundTrip(hello, helloBack);
        assertEquals("Jawa Barat", helloBack.province);
        IndigoCommonStats indigo = new IndigoCommonStats();
        indigo.userId = "42";
        indigo.simCountryCode = "ID";
        IndigoCommonStats indigoBack = new IndigoCommonStats();
        roundTrip(indigo, indigoBack);
        assertEquals("42", indigoBack.userId);
        assertEquals("ID", indigoBack.simCountryCode);
        LikeCommonStats like = new LikeCommonStats();
        like.viewer_gender = "1";
        like.appsflyerId = "af-1";
        LikeCommonStats likeBack = new LikeCommonStats();
        roundTrip(like, likeBack);
        assertEquals("1", likeBack.viewer_gender);
        assertEquals("af-1", likeBack.appsflyerId);
    }

    @Test
    public void packedBufferCarriesHeaderThenBody() throws Exception {
        UserExtraInfo user = new UserExtraInfo();
        user.uid = 9;
        user.name = "Guest123456";
        user.extra_info.put("extra_int1", "2");
        ByteBuffer packed = ProtoUtils.protoToByteBuffer(27592, user);
        // The backing array is exactly as long as the packed data, with no spare capacity after
        // it.
        assertEquals(packed.limit(), packed.array().length);
        // The first int of the header holds the whole packed length and the second holds the URI
        // passed in, here 27592.
        assertEquals(packed.limit(), packed.getInt(0));
        assertEquals(27592, packed.getInt(4));
        // skipHeader leaves the position at the body, so the plain unmarshall below reads only the
        // struct.
        ProtoUtils.skipHeader(packed);
        UserExtraInfo back = new UserExtraInfo();
        back.unmarshall(packed);
        assertEquals(9, back.uid);
        assertEquals("Guest123456", back.name);
        assertEquals("2", back.extra_info.get("extra_int1"));
    }

    @Test
    public void cutShortBufferIsRefused() throws Exception {
        UploadLocationReq req = new UploadLocationReq();
        req.attr = "last string";
        ChickFightStartNotify notify = new ChickFightStartNotify();
        notify.waitTime.put(1, 2);
        // Each proto ends in a variable-length part: for req, the attr string; for notify, the
        // waitTime map. Dropping the last byte therefore cuts that part short.
        for (ProtoSerializable proto : new ProtoSerializable[]{req, notify}) {
            ByteBuffer full = ByteBuffer.allocate(proto.size()).order(ByteOrder.LITTLE_ENDIAN);
            proto.marshall(full);
            byte[] cut = Arrays.copyOf(full.array(), proto.size() - 1);
            try {
                // A fresh instance is made reflectively, so each class tested here needs a
                // no-argument constructor that reflection can call.
                proto.getClass().getDeclaredConstructor().newInstance()
                        .unmarshall(ByteBuffer.wrap(cut).order(ByteOrder.LITTLE_ENDIAN));
                // Any exception other than InvalidProtocolData is not caught and ends the test as
                // an error.
                fail(proto.getClass().getSimpleName() + " accepted a cut-short buffer");
            } catch (InvalidProtocolData expected) {
                // refused as the class's unmarshall declares
            }
        }
        // "abc" is written as a 2-byte little-endian length (3, 0) followed by its three bytes,
        // filling the 5-byte buffer exactly.
        assertArrayEquals(new byte[]{3, 0, 'a', 'b', 'c'},
                ProtoUtils.marshall(ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN), "abc").array());
    }
}
