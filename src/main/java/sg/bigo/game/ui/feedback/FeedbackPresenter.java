/*
 * Builds a feedback request from the user's text and device and service details, sends it with
 * FeedbackResponseCallback as the reply handler, and then triggers a log upload. The view is
 * disabled for sending before the request goes out. The callback later re-enables it through the
 * view field.
 */
package sg.bigo.game.ui.feedback;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.common.AppState;
import sg.bigo.common.AppUtils;
import sg.bigo.core.mvp.presenter.IBasePresenter;
import sg.bigo.framework.log.LogUploader;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.proto.feedback.FeedbackRequest;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.utils.screen.DeviceUtils;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;

public class FeedbackPresenter implements IBasePresenter {
    FeedbackContract.FeedbackView view;

    public FeedbackPresenter(FeedbackContract.FeedbackView feedbackView) {
        this.view = feedbackView;
    }

    public void sendFeedback(String content, String email) {
        LevelLogFacade.info("FeedbackPresenter", "sendFeedback() called with: content = [" + content + "], email = [" + email + "]");
        // The button stays disabled until FeedbackResponseCallback reports a response or a
        // timeout.
        view.disableSendButton();
        FeedbackRequest requestBody = new FeedbackRequest();
        requestBody.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        try {
            // If the service is unbound, the stack trace is printed and serviceVersion keeps its
            // default while the request is still sent.
            requestBody.serviceVersion = YYServiceHelper.getServiceVersion();
        } catch (YYServiceUnboundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        requestBody.uid = UserCenter.getInstance().getCurrentUser().getUid();
        requestBody.serviceLevel = YYServiceHelper.getServiceLevel();
        requestBody.clientVersion = String.valueOf(AppUtils.getVersionCode());
        requestBody.model = DeviceUtils.getModel();
        requestBody.osVersion = DeviceUtils.getOsVersion();
        // Milliseconds divided by 1000 give whole seconds, which are then narrowed to int.
        requestBody.timestamp = (int) (System.currentTimeMillis() / 1000);
        requestBody.type = 1;
        requestBody.content = content;
        requestBody.source = 2;
        requestBody.extras = new HashMap<>();
        // An empty email adds no extra entry; a non-empty one is stored under the "phoneNo" key.
        if (!TextUtils.isEmpty(email)) {
            requestBody.extras.put("phoneNo", email);
        }
        requestBody.title = "";
        requestBody.attachments = new ArrayList<>();
        requestBody.status = 0;
        requestBody.remark = "";
        ProtoSourceHelper.getInstance().sendWithCallback(requestBody, new FeedbackResponseCallback(this));
        // The log upload starts right after the send call, without waiting for the server's reply.
        logSendStats();
    }

    private void logSendStats() {
        int appId = 0;
        int appVersion = 0;
        byte[] extra = null;
        try {
            // The mask keeps only the low 32 bits of the long service code before the int cast;
            // for example 0x100000005L becomes 5. If the service is unbound, all three values stay
            // 0 or null and the upload still runs.
            appId = (int) (YYServiceHelper.getServiceCode() & 0x00000000ffffffffL);
            appVersion = YYServiceHelper.getServiceVersion();
            extra = YYServiceHelper.getServiceData();
        } catch (YYServiceUnboundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        LogUploader.sendLog(AppState.getAppContext(), 2, String.valueOf(appId), extra, appVersion, AppUtils.getVersionName());
    }
}
