/*
 * Forwards every listener call to one replaceable target, so callers can keep one fixed listener
 * while the object receiving events is swapped or cleared. With no target set, notifications are
 * dropped and the two getters return null. Exceptions from the target pass through unchanged, and
 * asBinder gives null instead of a binder of its own.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.live.room.SessionState;
import sg.bigo.live.room.data.MediaSrcInfo;

public class ListenerDelegate
  implements MicconnectListener2
{
  /**
   * Current target. It is null until setDelegate is called, and setting null again turns every
   * call into a no-op.
   */
  private MicconnectListener2 delegate;
  
  /**
   * Returns null, unlike Stub, which returns itself, and Proxy2, which returns its remote binder.
   */
  public IBinder asBinder()
  {
    return null;
  }
  
  public MediaIndexInfo getMediaIndexInfo()
    throws RemoteException
  {
    // The target is read again on each call, so clearing it stops events at once. With no target
    // the caller gets null, the same as from a target that returns null.
    if (this.delegate != null) {
      return this.delegate.getMediaIndexInfo();
    }
    return null;
  }
  
  public SessionState getSessionState()
    throws RemoteException
  {
    if (this.delegate != null) {
      return this.delegate.getSessionState();
    }
    return null;
  }
  
  public void notifyMediaIndexChanged(MediaIndexInfo paramMediaIndexInfo)
    throws RemoteException
  {
    // Notifications have no result, so without a target the event is dropped; nothing is queued
    // for a later target.
    if (this.delegate != null) {
      this.delegate.notifyMediaIndexChanged(paramMediaIndexInfo);
    }
  }
  
  public void notifyMediaSrcChanged(long paramLong, MediaSrcInfo paramMediaSrcInfo)
    throws RemoteException
  {
    if (this.delegate != null) {
      this.delegate.notifyMediaSrcChanged(paramLong, paramMediaSrcInfo);
    }
  }
  
  public void notifyMicClosed(int paramInt)
    throws RemoteException
  {
    if (this.delegate != null) {
      this.delegate.notifyMicClosed(paramInt);
    }
  }
  
  public void notifyMicConnectState(int paramInt1, int paramInt2)
    throws RemoteException
  {
    if (this.delegate != null) {
      this.delegate.notifyMicConnectState(paramInt1, paramInt2);
    }
  }
  
  public void notifyMicCountdown(int paramInt1, int paramInt2, byte paramByte, int paramInt3, int paramInt4)
    throws RemoteException
  {
    if (this.delegate != null) {
      // Arguments are passed through unchanged and in the same order, so the target sees exactly
      // what this object received.
      this.delegate.notifyMicCountdown(paramInt1, paramInt2, paramByte, paramInt3, paramInt4);
    }
  }
  
  public void onHangup(int paramInt1, int paramInt2, long paramLong, int paramInt3)
    throws RemoteException
  {
    if (this.delegate != null) {
      this.delegate.onHangup(paramInt1, paramInt2, paramLong, paramInt3);
    }
  }
  
  public void onMicconnectInfoPush(int paramInt1, int paramInt2, long paramLong, int paramInt3, byte paramByte)
    throws RemoteException
  {
    if (this.delegate != null) {
      this.delegate.onMicconnectInfoPush(paramInt1, paramInt2, paramLong, paramInt3, paramByte);
    }
  }
  
  public void notifyMicLinkResult(int paramInt1, int paramInt2)
    throws RemoteException
  {
    if (this.delegate != null) {
      this.delegate.notifyMicLinkResult(paramInt1, paramInt2);
    }
  }
  
  public void notifyMicLinkTopic(MicLinkTopic paramMicLinkTopic)
    throws RemoteException
  {
    if (this.delegate != null) {
      this.delegate.notifyMicLinkTopic(paramMicLinkTopic);
    }
  }
  
  public void notifyMicOpened(int paramInt)
    throws RemoteException
  {
    if (this.delegate != null) {
      this.delegate.notifyMicOpened(paramInt);
    }
  }
  
  public void notifyMicResult(int paramInt)
    throws RemoteException
  {
    if (this.delegate != null) {
      this.delegate.notifyMicResult(paramInt);
    }
  }
  
  public void notifyMicSeatChanged(int paramInt1, int paramInt2, long paramLong, int paramInt3, int paramInt4)
    throws RemoteException
  {
    if (this.delegate != null) {
      this.delegate.notifyMicSeatChanged(paramInt1, paramInt2, paramLong, paramInt3, paramInt4);
    }
  }
  
  public void notifyMicSeatUpdate(int paramInt1, int paramInt2, int paramInt3)
    throws RemoteException
  {
    if (this.delegate != null) {
      this.delegate.notifyMicSeatUpdate(paramInt1, paramInt2, paramInt3);
    }
  }
  
  public void notifyMicStateChanged(int paramInt1, int paramInt2, int paramInt3, byte paramByte1, long paramLong, int paramInt4, byte paramByte2)
    throws RemoteException
  {
    if (this.delegate != null) {
      this.delegate.notifyMicStateChanged(paramInt1, paramInt2, paramInt3, paramByte1, paramLong, paramInt4, paramByte2);
    }
  }
  
  public void notifyMicStatus(int paramInt1, int paramInt2, long paramLong, int paramInt3, int paramInt4, byte paramByte1, byte paramByte2)
    throws RemoteException
  {
    if (this.delegate != null) {
      this.delegate.notifyMicStatus(paramInt1, paramInt2, paramLong, paramInt3, paramInt4, paramByte1, paramByte2);
    }
  }
  
  /**
   * Takes effect from the next forwarded call; events sent earlier are not replayed to the new
   * target.
   */
  public void setDelegate(MicconnectListener2 paramMicconnectListener2)
  {
    this.delegate = paramMicconnectListener2;
  }
}
