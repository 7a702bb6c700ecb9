package sg.bigo.game.utils.protocol;

import android.support.annotation.NonNull;
import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.RequestCallback;

/**
 * Protocol task
 */
public abstract class ProtocolTask<R extends ProtoPacket> extends RequestCallback<R> {

	private static final String TAG = "IProtocolTaskSubject";

	@NonNull
	private ProtoPacket request;
	@NonNull
	private TaskCompletionSource<R> taskSource;

	/**
	 * Each instance wraps one packet and one completion source; doRequest only dispatches and
	 * hands back that source's task.
	 */
	protected ProtocolTask(@NonNull ProtoPacket req) {
		request = req;
		taskSource = new TaskCompletionSource<>();
	}

	/**
	 * retrieve an Task to receive request result
	 *
	 * <b>Tips:</b>
	 * You can check the returned task for the result.
	 * Result:{@link Task#w()} to check whether the result is failed.
	 * Result:{@link Task#x()} to check whether the result is canceled.
     * Result:{@link Task#v()} to get the result.
	 */
	public Task<R> doRequest() {
		RequestDispatcher.send(request, this);
		return taskSource.getTask();
	}

	/**
	 * These handlers are final so every outcome goes through the completion source.
	 */
	@Override
	public final void onError(int code) {
		Log.d(TAG, "onError() called with: code = [" + code + "]");
		// Lets the base callback handle the code first, then fails the task with that same code.
		super.onError(code);
		taskSource.trySetError(new ProtocolException(code));
	}

	@Override
	public final void onResponse(R r) {
		Log.d(TAG, "onResponse() called with: r = [" + r + "]");
		taskSource.trySetResult(r);
	}

	@Override
	public final void onTimeout() {
		Log.d(TAG, "onTimeout() called");
		// A timeout fails the task with code 13 and, unlike onError, skips the base handler.
		taskSource.trySetError(new ProtocolException(13));
	}

}
