// Part of the stand-in for the game server (see GameServerStandIn), which is not part of this
// project: matching, the game room and its JSON relay, exits, scores, quick chat and the room
// broadcast. In-memory state and plain rules of its own: a requester is matched with stand-in
// players; in a game the side of the player who finishes first wins, and a side whose player
// leaves loses; stand-in players answer a move or a chat with their own.
package sg.bigo.game.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import sg.bigo.game.gameplayer.proto.ChickFightPlayerInfo;
import sg.bigo.game.gameplayer.proto.ChickFightStartNotify;
import sg.bigo.game.gameplayer.proto.ChickFightUserExitReq;
import sg.bigo.game.gameplayer.proto.ChickFightUserExitRes;
import sg.bigo.game.gameplayer.proto.ChickFightUserResult;
import sg.bigo.game.gameplayer.proto.ChickFightUserResultNotify;
import sg.bigo.game.gameplayer.proto.ChickenConfig;
import sg.bigo.game.gameplayer.proto.CommonGamePing;
import sg.bigo.game.gameplayer.proto.PullChickFightScoreReq;
import sg.bigo.game.gameplayer.proto.PullChickFightScoreRes;
import sg.bigo.game.gameplayer.quickText.proto.EmotionInfo;
import sg.bigo.game.gameplayer.quickText.proto.PullGameEmotionReq;
import sg.bigo.game.gameplayer.quickText.proto.PullGameEmotionRes;
import sg.bigo.game.gameplayer.quickText.proto.PullQuickTextReq;
import sg.bigo.game.gameplayer.quickText.proto.PullQuickTextRes;
import sg.bigo.game.gameplayer.quickText.proto.QuickChatReq;
import sg.bigo.game.gameplayer.quickText.proto.QuickTextInfo;
import sg.bigo.game.gameplayer.quickText.proto.SendEmotionReq;
import sg.bigo.game.match.protocol.MatchCancelPayload;
import sg.bigo.game.match.protocol.MatchCancelResponse;
import sg.bigo.game.match.protocol.MatchInfo;
import sg.bigo.game.match.protocol.MatchInfo2;
import sg.bigo.game.match.protocol.MatchPlayersPayload;
import sg.bigo.game.match.protocol.MatchPlayersResponse;
import sg.bigo.game.match.protocol.MatchRequestParams;
import sg.bigo.game.match.protocol.MatchResponse;
import sg.bigo.game.match.protocol.MatchStartPayload;
import sg.bigo.game.match.protocol.MatchStartResponse;
import sg.bigo.game.match.protocol.TeamPlayerInfo;
import sg.bigo.game.match.protocol.UserGameMatchNotify;
import sg.bigo.game.proto.broadcast.RoomBroadcastReq;
import sg.bigo.game.proto.broadcast.RoomBroadcastRes;
import sg.bigo.game.venus.json.JsonProto;
import sg.bigo.live.room.proto.ChatRoomBroadcastRequest;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PlayHandlers {

    /** What the server does with the next match requests. */
    public enum MatchOutcome {
        /** matched with stand-in players, then the game starts */
        MATCH,
        /** the match fails with code 508 */
        FAIL,
        /** nobody is found: no notify comes, the client's own timeout runs */
        NONE
    }

    public static final int RES_OK = 200;
    public static final int RES_MATCH_FAILED = 508;
    public static final int RES_EXITED = 507;
    public static final int RES_NO_GAME = 404;
    public static final int RES_GAME_OVER = 409;
    /** Stand-in players' uids start here. */
    public static final int STAND_IN_UID_BASE = 900000;
    static final int START_SCORE = 100;
    static final long PUSH_DELAY_MS = 300;

    public volatile MatchOutcome matchOutcome = MatchOutcome.MATCH;

    private final GameServerStandIn server;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "PlayHandlers");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger nextStandIn = new AtomicInteger(STAND_IN_UID_BASE);
    private final AtomicLong nextRoomId = new AtomicLong(7000000000L);
    private final AtomicInteger nextMatchSeq = new AtomicInteger(1);
    private final Map<Integer, ScheduledFuture<?>> pendingMatches = new ConcurrentHashMap<>();
    private final Map<Long, Game> games = new ConcurrentHashMap<>();
    /** uid -> game type -> {victories, games} */
    private final Map<Integer, Map<Integer, int[]>> records = new ConcurrentHashMap<>();

    static final class Seat {
        final int uid;
        final int playerId;
        final boolean standIn;
        volatile boolean exited;
        volatile int moves;

        Seat(int uid, int playerId, boolean standIn) {
            this.uid = uid;
            this.playerId = playerId;
            this.standIn = standIn;
        }

        /** 1 for side A (odd player ids), 2 for side B. */
        int side() {
            return playerId % 2 == 1 ? 1 : 2;
        }
    }

    static final class Game {
        final long roomId;
        final int gameType;
        final List<Seat> seats = new ArrayList<>();
        final Map<Integer, Long> lastPing = new ConcurrentHashMap<>();
        volatile int winnerSide;

        Game(long roomId, int gameType) {
            this.roomId = roomId;
            this.gameType = gameType;
        }

        Seat seat(int uid) {
            for (Seat seat : seats) {
                if (seat.uid == uid) {
                    return seat;
                }
            }
            return null;
        }

        int score(int side) {
            return winnerSide == 0 || winnerSide == side ? START_SCORE : 0;
        }
    }

    PlayHandlers(GameServerStandIn server) {
        this.server = server;
    }

    public static PlayHandlers install(GameServerStandIn server) {
        PlayHandlers handlers = new PlayHandlers(server);
        server.registerHandler(new MatchRequestParams().uri(), handlers::matchList);
        server.registerHandler(new MatchPlayersPayload().uri(), handlers::matchPlayers);
        server.registerHandler(new MatchStartPayload().uri(), handlers::matchStart);
        server.registerHandler(new MatchCancelPayload().uri(), handlers::matchCancel);
        server.registerHandler(new CommonGamePing().uri(), handlers::ping);
        server.registerHandler(new ChickFightUserExitReq().uri(), handlers::exit);
        server.registerHandler(new PullChickFightScoreReq().uri(), handlers::score);
        server.registerHandler(GameScriptProtocol.OP_REQ_URI, handlers::gameOp);
        server.registerHandler(new PullQuickTextReq().uri(), handlers::quickTexts);
        server.registerHandler(new PullGameEmotionReq().uri(), handlers::emotions);
        server.registerHandler(RoomBroadcastReq.URI, handlers::broadcast);
        return handlers;
    }

    /** A game of gameType that uid played earlier (won or lost), as the server's records hold it. */
    public void recordGame(int uid, int gameType, boolean won) {
        int[] record = records.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).computeIfAbsent(gameType, k -> new int[2]);
        record[0] += won ? 1 : 0;
        record[1]++;
    }

    /** A stand-in player's name, or null when uid is no stand-in player the server made (one server a JVM). */
    public static String standInName(int uid) {
        return uid > STAND_IN_UID_BASE && uid <= nextStandIn.get() ? "Player" + (uid - STAND_IN_UID_BASE) : null;
    }

    /** The game the uid plays in now, or 0. */
    public long gameOf(int uid) {
        for (Game game : games.values()) {
            Seat seat = game.seat(uid);
            if (seat != null && !seat.exited && game.winnerSide == 0) {
                return game.roomId;
            }
        }
        return 0;
    }

    // ---- matching

    private void matchList(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        MatchRequestParams req = new MatchRequestParams();
        req.gameTypes = new java.util.HashSet<>();
        GameServerStandIn.read(frame, req);
        MatchResponse res = new MatchResponse();
        res.seqId = req.seqId;
        res.resCode = RES_OK;
        for (Integer type : req.gameTypes) {
            MatchInfo info = new MatchInfo();
            info.tipsMap.put(type, type == 1 ? "1 vs 1" : "2 vs 2");
            res.gameTips.put(type, info);
        }
        session.send(res);
    }

    private void matchPlayers(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        MatchPlayersPayload req = GameServerStandIn.read(frame, new MatchPlayersPayload());
        MatchPlayersResponse res = new MatchPlayersResponse();
        res.seqId = req.seqId;
        res.resCode = RES_OK;
        Map<Integer, int[]> record = records.get(req.userId);
        if (record != null) {
            for (Map.Entry<Integer, int[]> entry : record.entrySet()) {
                MatchInfo2 info = new MatchInfo2();
                info.victoryCount = entry.getValue()[0];
                info.totalCount = entry.getValue()[1];
                res.gameCountInfo.put(entry.getKey(), info);
            }
        }
        session.send(res);
    }

    private void matchStart(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        MatchStartPayload req = GameServerStandIn.read(frame, new MatchStartPayload());
        int uid = session.uid;
        MatchStartResponse res = new MatchStartResponse();
        res.seqId = req.seqId;
        res.resCode = gameOf(uid) != 0 ? 505 : RES_OK;
        server.events.add("match start " + uid + " " + req.num + " " + res.resCode);
        session.send(res);
        if (res.resCode != RES_OK) {
            return;
        }
        switch (matchOutcome) {
            case FAIL:
                pendingMatches.put(uid, timer.schedule(() -> matchFailed(uid, req), PUSH_DELAY_MS, TimeUnit.MILLISECONDS));
                break;
            case MATCH:
                pendingMatches.put(uid, timer.schedule(() -> matched(uid, req), PUSH_DELAY_MS, TimeUnit.MILLISECONDS));
                break;
            default:
                break;
        }
    }

    private void matchCancel(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        MatchCancelPayload req = GameServerStandIn.read(frame, new MatchCancelPayload());
        ScheduledFuture<?> pending = pendingMatches.remove(session.uid);
        boolean cancelled = pending != null && pending.cancel(false);
        MatchCancelResponse res = new MatchCancelResponse();
        res.seqId = req.seqId;
        res.resCode = RES_OK;
        server.events.add("match cancel " + session.uid + " " + cancelled);
        session.send(res);
    }

    private UserGameMatchNotify notifyOf(MatchStartPayload req, int resCode) {
        UserGameMatchNotify notify = new UserGameMatchNotify();
        notify.seqId = req.seqId;
        notify.matchSeqId = nextMatchSeq.getAndIncrement();
        notify.gameType = req.gameType;
        notify.num = req.num;
        notify.resCode = resCode;
        notify.inviteId = req.inviteId;
        return notify;
    }

    private void matchFailed(int uid, MatchStartPayload req) {
        pendingMatches.remove(uid);
        server.events.add("match failed " + uid);
        server.push(uid, notifyOf(req, RES_MATCH_FAILED));
    }

    /**
     * The requester's side: the requester, then its partners, then stand-in players; the other
     * side is stand-in players. Side A takes the odd player ids, side B the even ones.
     */
    private void matched(int uid, MatchStartPayload req) {
        pendingMatches.remove(uid);
        int count = req.num >= 4 ? 4 : 2;
        List<Integer> mySide = new ArrayList<>();
        mySide.add(uid);
        for (Integer partner : req.partners) {
            if (partner != uid && mySide.size() < count / 2) {
                mySide.add(partner);
            }
        }
        List<Integer> realUids = new ArrayList<>(mySide);
        while (mySide.size() < count / 2) {
            mySide.add(nextStandIn.incrementAndGet());
        }
        List<Integer> otherSide = new ArrayList<>();
        while (otherSide.size() < count / 2) {
            otherSide.add(nextStandIn.incrementAndGet());
        }
        Game game = new Game(nextRoomId.incrementAndGet(), req.gameType);
        for (int i = 0; i < count / 2; i++) {
            int mine = mySide.get(i);
            int theirs = otherSide.get(i);
            game.seats.add(new Seat(mine, 2 * i + 1, !realUids.contains(mine)));
            game.seats.add(new Seat(theirs, 2 * i + 2, true));
        }
        games.put(game.roomId, game);

        UserGameMatchNotify notify = notifyOf(req, RES_OK);
        TeamPlayerInfo myTeam = new TeamPlayerInfo();
        myTeam.teamPlayerUids.addAll(mySide);
        TeamPlayerInfo theirTeam = new TeamPlayerInfo();
        theirTeam.teamPlayerUids.addAll(otherSide);
        notify.vTeamPlayers.add(myTeam);
        notify.vTeamPlayers.add(theirTeam);
        notify.players.addAll(mySide);
        notify.players.addAll(otherSide);
        server.events.add("match " + uid + " room " + game.roomId + " players " + notify.players);
        for (Integer real : realUids) {
            server.push(real, notify);
        }
        timer.schedule(() -> startGame(game), PUSH_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * An invite game that InviteHandlers started (its gameStarter): its players take turns of
     * sides; one without a connection plays as a stand-in player.
     */
    public void startInviteGame(UserGameMatchNotify notify) {
        Game game = new Game(nextRoomId.incrementAndGet(), notify.gameType);
        for (Integer uid : notify.players) {
            game.seats.add(new Seat(uid, game.seats.size() + 1, !server.sessions.containsKey(uid)));
        }
        games.put(game.roomId, game);
        server.events.add("invite game " + notify.inviteId + " room " + game.roomId);
        timer.schedule(() -> startGame(game), PUSH_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** Each player gets the list with itself first, then its teammate, then the other side. */
    private void startGame(Game game) {
        server.events.add("game start " + game.roomId);
        for (Seat seat : game.seats) {
            if (seat.standIn) {
                continue;
            }
            ChickFightStartNotify start = new ChickFightStartNotify();
            start.seqId = nextMatchSeq.getAndIncrement();
            start.gameRoomId = game.roomId;
            start.interval = 3;
            start.totalRewardCoins = 100 * game.seats.size();
            List<Seat> order = new ArrayList<>();
            order.add(seat);
            for (Seat other : game.seats) {
                if (other != seat && other.side() == seat.side()) {
                    order.add(other);
                }
            }
            for (Seat other : game.seats) {
                if (other.side() != seat.side()) {
                    order.add(other);
                }
            }
            for (Seat each : order) {
                ChickFightPlayerInfo info = new ChickFightPlayerInfo();
                info.playerId = each.playerId;
                info.playerUid = each.uid;
                info.score = START_SCORE;
                info.nextChickRank = 1;
                info.myNextChickType.add(1);
                start.playerInfo.add(info);
                start.flockSpeed.put(each.playerId, 1000L);
                start.waitTime.put(each.playerId, 0);
            }
            ChickenConfig chick = new ChickenConfig();
            chick.score = 10;
            chick.speed = 1000L;
            chick.weight = 1;
            start.chickAttributes.put(1, chick);
            server.push(seat.uid, start);
        }
    }

    // ---- the game

    private void ping(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        CommonGamePing ping = GameServerStandIn.read(frame, new CommonGamePing());
        Game game = games.get(ping.gameRoomId);
        if (game != null) {
            game.lastPing.put(session.uid, System.currentTimeMillis());
        }
    }

    private void exit(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        ChickFightUserExitReq req = GameServerStandIn.read(frame, new ChickFightUserExitReq());
        Game game = games.get(req.gameRoomId);
        Seat seat = game == null ? null : game.seat(session.uid);
        ChickFightUserExitRes res = new ChickFightUserExitRes();
        res.seqId = req.seqId;
        res.gameRoomId = req.gameRoomId;
        res.resCode = seat == null ? RES_NO_GAME : RES_EXITED;
        server.events.add("exit " + session.uid + " " + req.gameRoomId + " " + res.resCode);
        session.send(res);
        if (seat != null && !seat.exited) {
            seat.exited = true;
            if (game.winnerSide == 0) {
                finish(game, seat.side() == 1 ? 2 : 1);
            }
        }
    }

    private void score(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        PullChickFightScoreReq req = GameServerStandIn.read(frame, new PullChickFightScoreReq());
        Game game = games.get(req.gameRoomId);
        PullChickFightScoreRes res = new PullChickFightScoreRes();
        res.seqId = req.seqId;
        res.msTimeStamp = System.currentTimeMillis();
        res.resCode = game == null ? RES_NO_GAME : RES_OK;
        if (game != null) {
            res.playerAScore = game.score(1);
            res.playerBScore = game.score(2);
        }
        session.send(res);
    }

    /** A move from the engine: relayed to the other players; the first to finish wins. */
    private void gameOp(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        JsonProto req = new JsonProto(GameScriptProtocol.OP_REQ_URI);
        req.setMeta(GameScriptProtocol.OP_REQ_META);
        GameServerStandIn.read(frame, req);
        int resCode;
        try {
            JSONObject op = new JSONObject(req.getData());
            Game game = games.get(op.getLong("gameRoomId"));
            Seat seat = game == null ? null : game.seat(session.uid);
            if (seat == null || seat.exited) {
                resCode = RES_NO_GAME;
            } else if (game.winnerSide != 0) {
                resCode = RES_GAME_OVER;
            } else {
                resCode = RES_OK;
                seat.moves++;
                server.events.add("op " + session.uid + " " + op.getString("op") + " " + op.getInt("finished"));
                relay(game, seat, op.getString("op"), op.getInt("finished"));
                for (Seat other : game.seats) {
                    if (other.standIn && !other.exited && other.moves < GameScriptProtocol.MOVES_TO_FINISH - 1) {
                        other.moves++;
                        relay(game, other, "move" + other.moves, 0);
                    }
                }
                if (op.getInt("finished") == 1) {
                    finish(game, seat.side());
                }
            }
            JsonProto res = new JsonProto(GameScriptProtocol.OP_RES_URI);
            res.setMeta(GameScriptProtocol.OP_RES_META);
            res.setSeq(op.optInt("seqId"));
            res.setData(new JSONObject().put("seqId", op.optInt("seqId")).put("resCode", resCode).toString());
            session.send(res);
        } catch (JSONException e) {
            throw new InvalidProtocolData(e);
        }
    }

    private void relay(Game game, Seat from, String op, int finished) throws JSONException {
        JsonProto push = new JsonProto(GameScriptProtocol.OP_PUSH_URI);
        push.setMeta(GameScriptProtocol.OP_PUSH_META);
        push.setData(new JSONObject().put("gameRoomId", String.valueOf(game.roomId)).put("uid", from.uid)
                .put("op", op).put("finished", finished).toString());
        for (Seat seat : game.seats) {
            if (seat != from && !seat.standIn && !seat.exited) {
                server.push(seat.uid, push);
            }
        }
    }

    /** The game ends: the winning side's players win; the result goes to the players still in. */
    private void finish(Game game, int winnerSide) {
        game.winnerSide = winnerSide;
        ChickFightUserResultNotify result = new ChickFightUserResultNotify();
        result.gameRoomId = game.roomId;
        result.gameOver = true;
        for (Seat seat : game.seats) {
            ChickFightUserResult user = new ChickFightUserResult();
            user.uid = seat.uid;
            user.winOrLose = seat.side() == winnerSide;
            user.rank = (byte) (user.winOrLose ? 1 : 2);
            user.winCoins = user.winOrLose ? 100 : 0;
            result.userResults.add(user);
            int[] record = records.computeIfAbsent(seat.uid, k -> new ConcurrentHashMap<>())
                    .computeIfAbsent(game.gameType, k -> new int[2]);
            record[0] += user.winOrLose ? 1 : 0;
            record[1]++;
        }
        server.events.add("result " + game.roomId + " side " + winnerSide);
        for (Seat seat : game.seats) {
            if (!seat.standIn && !seat.exited) {
                server.push(seat.uid, result);
            }
        }
    }

    // ---- quick chat

    private void quickTexts(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        PullQuickTextReq req = GameServerStandIn.read(frame, new PullQuickTextReq());
        PullQuickTextRes res = new PullQuickTextRes();
        res.seqId = req.seqId;
        res.resCode = RES_OK;
        String[] texts = {"Hello!", "Good luck!", "Well played!", "Hurry up!"};
        for (int i = 0; i < texts.length; i++) {
            QuickTextInfo info = new QuickTextInfo();
            info.quickTextType = i + 1;
            info.quickText = texts[i];
            res.quickTextInfos.add(info);
            res.quickTextMap.put(i + 1, texts[i]);
        }
        session.send(res);
    }

    private void emotions(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        PullGameEmotionReq req = GameServerStandIn.read(frame, new PullGameEmotionReq());
        PullGameEmotionRes res = new PullGameEmotionRes();
        res.seqId = req.seqId;
        res.resCode = RES_OK;
        for (int id = 1; id <= 4; id++) {
            EmotionInfo info = new EmotionInfo();
            info.emotionId = id;
            info.type = 1;
            info.version = 1;
            info.resourceUrl = "asset:///emotion" + id + ".png";
            res.emotionInfos.add(info);
        }
        session.send(res);
    }

    /**
     * A room broadcast goes to the other players of the game room; a stand-in player (a teammate
     * first) answers a quick chat or an emotion with the same one.
     */
    private void broadcast(GameServerStandIn.Session session, ByteBuffer frame) throws InvalidProtocolData {
        RoomBroadcastReq req = GameServerStandIn.read(frame, new RoomBroadcastReq());
        RoomBroadcastRes res = new RoomBroadcastRes();
        res.seqId = req.seqId;
        Game game = games.get(req.level);
        Seat from = game == null ? null : game.seat(session.uid);
        res.resCode = from == null ? RES_NO_GAME : RES_OK;
        session.send(res);
        if (from == null) {
            return;
        }
        server.events.add("broadcast " + session.uid + " " + req.oriUri);
        send(game, from, req.oriUri, req.payload);
        if (req.oriUri == new QuickChatReq().uri() || req.oriUri == new SendEmotionReq().uri()) {
            Seat answer = null;
            for (Seat seat : game.seats) {
                if (seat.standIn && !seat.exited && (answer == null || seat.side() == from.side() && answer.side() != from.side())) {
                    answer = seat;
                }
            }
            if (answer != null) {
                Seat standIn = answer;
                timer.schedule(() -> send(game, standIn, req.oriUri, req.payload), PUSH_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }
    }

    private void send(Game game, Seat from, int oriUri, byte[] payload) {
        ChatRoomBroadcastRequest push = new ChatRoomBroadcastRequest();
        push.fromUid = from.uid;
        push.roomId = game.roomId;
        push.oriUri = oriUri;
        push.payload = payload;
        for (Seat seat : game.seats) {
            if (seat != from && !seat.standIn && !seat.exited) {
                server.push(seat.uid, push);
            }
        }
    }
}
