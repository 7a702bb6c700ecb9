/*
 * Feeds pushed match results into GameMatchModel, ignoring any whose seqId differs from the
 * model's current one. Code 200 logs the matched uids and loads their user info. Code 508 reports
 * a failed match with that code. Other codes are only logged.
 */
package sg.bigo.game.match.ui;

import sg.bigo.common.strings.StringBuilderCache;
import sg.bigo.game.match.proto.PUserGameMatchNotify;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.log.Logger;
import sg.bigo.svcapi.PushCallback;

class MatchNotifyListener extends PushCallback<PUserGameMatchNotify> {
    final GameMatchModel matchModel;

    MatchNotifyListener(GameMatchModel matchModel) {
        this.matchModel = matchModel;
    }

    @Override
    public void onPush(PUserGameMatchNotify notify) {
        Logger.i("ludo_gaming", Strings.format("PUserGameMatchNotify[notify=%s]", new Object[]{notify.toString()}));
        // A push answering an earlier match request carries an old seqId, so it is dropped here.
        if (notify.seqId != matchModel.seqId) {
            Logger.w("GameMatchModel", "seqId not match, ignore, cur: " + matchModel.seqId + ",notify: " + notify.seqId);
        } else {
            if (notify.resCode == 200) {
                // success
                StringBuilder builder = StringBuilderCache.acquire();
                // Builds a log line such as 1-2-3- for uids 1, 2 and 3, keeping the trailing dash.
                for (Integer integer : notify.uids) {
                    builder.append(integer).append("-");
                }
                Logger.i("GameMatchModel", "matched players: " + builder.toString());

                matchModel.loadMatchedUserInfo(notify.uids);
            } else if (notify.resCode == 508) {
                matchModel.onMatchResult(false, notify.resCode);
            }

        }
    }


}
