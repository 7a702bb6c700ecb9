/*
 * Defines the mic-connect listener contract as an Android Binder interface, so events can be
 * delivered across processes. Stub is the receiving side: asInterface returns a same-process
 * implementation directly or wraps a remote binder in Proxy2, and onTransact decodes each numbered
 * transaction and calls the matching abstract method. Proxy2 is the sending side: each method
 * writes the interface token and then its arguments into a Parcel in a fixed order and sends them
 * under a fixed code. The codes, the token string and the argument order form one protocol, so a
 * change on one side must be mirrored on the other.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.live.room.SessionState;
import sg.bigo.live.room.data.MediaSrcInfo;

/**
 * Each method declares RemoteException because the caller may hold a Proxy2, whose calls cross a
 * process boundary; a same-process implementation is called directly.
 */
public abstract interface MicconnectListener2
  extends IInterface
{
  /**
   * Sent under code 9 and answered synchronously: the caller blocks until the reply arrives. A
   * null result travels as a 0 marker with no object after it.
   */
  public abstract MediaIndexInfo getMediaIndexInfo()
    throws RemoteException;
  
  /**
   * Sent under code 8 and blocking, with the same null-marker reply as getMediaIndexInfo.
   */
  public abstract SessionState getSessionState()
    throws RemoteException;
  
  /**
   * One-way under code 10; a null argument is sent as a 0 marker and arrives as null.
   */
  public abstract void notifyMediaIndexChanged(MediaIndexInfo paramMediaIndexInfo)
    throws RemoteException;
  
  public abstract void notifyMediaSrcChanged(long paramLong, MediaSrcInfo paramMediaSrcInfo)
    throws RemoteException;
  
  public abstract void notifyMicClosed(int paramInt)
    throws RemoteException;
  
  /**
   * Codes 16 and 17 are the only void calls that wait for the receiver to finish and surface in
   * the caller an exception written to the reply. Every other void call here returns before the
   * receiver runs.
   */
  public abstract void notifyMicConnectState(int paramInt1, int paramInt2)
    throws RemoteException;
  
  public abstract void notifyMicCountdown(int paramInt1, int paramInt2, byte paramByte, int paramInt3, int paramInt4)
    throws RemoteException;
  
  public abstract void onHangup(int paramInt1, int paramInt2, long paramLong, int paramInt3)
    throws RemoteException;
  
  public abstract void onMicconnectInfoPush(int paramInt1, int paramInt2, long paramLong, int paramInt3, byte paramByte)
    throws RemoteException;
  
  public abstract void notifyMicLinkResult(int paramInt1, int paramInt2)
    throws RemoteException;
  
  public abstract void notifyMicLinkTopic(MicLinkTopic paramMicLinkTopic)
    throws RemoteException;
  
  public abstract void notifyMicOpened(int paramInt)
    throws RemoteException;
  
  /**
   * Blocking under code 17, like notifyMicConnectState.
   */
  public abstract void notifyMicResult(int paramInt)
    throws RemoteException;
  
  public abstract void notifyMicSeatChanged(int paramInt1, int paramInt2, long paramLong, int paramInt3, int paramInt4)
    throws RemoteException;
  
  public abstract void notifyMicSeatUpdate(int paramInt1, int paramInt2, int paramInt3)
    throws RemoteException;
  
  public abstract void notifyMicStateChanged(int paramInt1, int paramInt2, int paramInt3, byte paramByte1, long paramLong, int paramInt4, byte paramByte2)
    throws RemoteException;
  
  public abstract void notifyMicStatus(int paramInt1, int paramInt2, long paramLong, int paramInt3, int paramInt4, byte paramByte1, byte paramByte2)
    throws RemoteException;
  
  /**
   * Receiving side. A concrete subclass supplies the listener methods, and incoming cross-process
   * transactions reach them through onTransact.
   */
  public static abstract class Stub
    extends Binder
    implements MicconnectListener2
  {
    /**
     * Returns null for a null binder. queryLocalInterface finds an object only when one was
     * attached under this descriptor in this process; that object is returned as is, so calls skip
     * parceling. Any other binder gets a new Proxy2 on each call.
     */
    public static MicconnectListener2 asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
      // The instanceof test keeps an object attached under the same descriptor but not
      // implementing this interface from being cast; such a binder is proxied instead.
      if ((localIInterface != null) && ((localIInterface instanceof MicconnectListener2))) {
        return (MicconnectListener2)localIInterface;
      }
      return new Proxy2(paramIBinder);
    }
    
    /**
     * A Stub is itself the binder that is handed to other processes.
     */
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Dispatches on the transaction code. Each case first checks the token, then reads arguments
     * in exactly the order Proxy2 wrote them. Java evaluates call arguments left to right, so the
     * inline reads follow the parameter list. Returning true marks the code as handled.
     */
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      boolean handled;
      switch (paramInt1)
      {
      case 1: 
        // enforceInterface throws if the caller's token differs from this descriptor, so a parcel
        // built for another interface is rejected before any argument is read.
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        // Reads int, int, long, int, int, byte, byte, matching Proxy2.notifyMicStatus field by
        // field. Reading a long where an int was written would shift every later field.
        notifyMicStatus(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readLong(), paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readByte(), paramParcel1.readByte());
        handled = true;
        break;
      case 2: 
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        notifyMicSeatChanged(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readLong(), paramParcel1.readInt(), paramParcel1.readInt());
        handled = true;
        break;
      case 3: 
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        onHangup(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readLong(), paramParcel1.readInt());
        handled = true;
        break;
      case 4: 
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        onMicconnectInfoPush(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readLong(), paramParcel1.readInt(), paramParcel1.readByte());
        handled = true;
        break;
      case 5: 
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        notifyMicStateChanged(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readByte(), paramParcel1.readLong(), paramParcel1.readInt(), paramParcel1.readByte());
        handled = true;
        break;
      case 6: 
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        notifyMicClosed(paramParcel1.readInt());
        handled = true;
        break;
      case 7: 
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        notifyMicOpened(paramParcel1.readInt());
        handled = true;
        break;
      case 8: 
      {
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        SessionState localSessionState = getSessionState();
        // writeNoException must come first, because the caller's readException reads this status
        // header before the payload.
        paramParcel2.writeNoException();
        // A 1 marker means an object follows; 0 means null and nothing more is written. For
        // example, a null SessionState leaves a reply of just the status header and 0.
        if (localSessionState != null)
        {
          paramParcel2.writeInt(1);
          // Flag 1 marks this write as a return value; Proxy2 passes 0 when it writes arguments.
          localSessionState.writeToParcel(paramParcel2, 1);
        }
        else
        {
          paramParcel2.writeInt(0);
        }
        handled = true;
        break;
      }
      case 9: 
      {
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        MediaIndexInfo localMediaIndexInfo2 = getMediaIndexInfo();
        paramParcel2.writeNoException();
        if (localMediaIndexInfo2 != null)
        {
          paramParcel2.writeInt(1);
          localMediaIndexInfo2.writeToParcel(paramParcel2, 1);
        }
        else
        {
          paramParcel2.writeInt(0);
        }
        handled = true;
        break;
      }
      case 10: 
      {
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        // Stays null unless the marker is nonzero, so a null sent by Proxy2 arrives as null.
        MediaIndexInfo localMediaIndexInfo1 = null;
        if (paramParcel1.readInt() != 0) {
          localMediaIndexInfo1 = MediaIndexInfo.CREATOR.createFromParcel(paramParcel1);
        }
        notifyMediaIndexChanged(localMediaIndexInfo1);
        handled = true;
        break;
      }
      case 11: 
      {
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        // The long is read before the marker because Proxy2.notifyMediaSrcChanged writes it first.
        long l = paramParcel1.readLong();
        MediaSrcInfo localMediaSrcInfo = null;
        if (paramParcel1.readInt() != 0) {
          localMediaSrcInfo = MediaSrcInfo.CREATOR.createFromParcel(paramParcel1);
        }
        notifyMediaSrcChanged(l, localMediaSrcInfo);
        handled = true;
        break;
      }
      case 12: 
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        notifyMicCountdown(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readByte(), paramParcel1.readInt(), paramParcel1.readInt());
        handled = true;
        break;
      case 13: 
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        notifyMicSeatUpdate(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readInt());
        handled = true;
        break;
      case 14: 
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        notifyMicLinkResult(paramParcel1.readInt(), paramParcel1.readInt());
        handled = true;
        break;
      case 15: 
      {
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        // Same null-marker scheme as code 10, with MicLinkTopic's creator.
        MicLinkTopic localMicLinkTopic = null;
        if (paramParcel1.readInt() != 0) {
          localMicLinkTopic = MicLinkTopic.CREATOR.createFromParcel(paramParcel1);
        }
        notifyMicLinkTopic(localMicLinkTopic);
        handled = true;
        break;
      }
      case 16: 
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        notifyMicConnectState(paramParcel1.readInt(), paramParcel1.readInt());
        // Only codes 16 and 17 write a reply status after a void call, because only their proxy
        // methods wait and read a reply; the other void cases write nothing.
        paramParcel2.writeNoException();
        handled = true;
        break;
      case 17: 
        paramParcel1.enforceInterface("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        notifyMicResult(paramParcel1.readInt());
        paramParcel2.writeNoException();
        handled = true;
        break;
      // Writes the descriptor string to the reply without checking a token or calling any listener
      // method.
      case 1598968902: 
        paramParcel2.writeString("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
        handled = true;
        break;
      default: 
        // Codes not listed go to Binder.onTransact, whose result is returned unchanged.
        handled = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return handled;
    }
    
    /**
     * Sending side, used for a binder from another process. Methods with a result, plus
     * notifyMicConnectState and notifyMicResult, use two parcels and block for the reply. All
     * others use one parcel and flag 1, which sends one-way: the call returns without waiting, and
     * a failure in the receiver does not reach the caller.
     */
    private static class Proxy2
      implements MicconnectListener2
    {
      /**
       * Binder of the receiving Stub, returned by asBinder.
       */
      private IBinder remote;
      
      Proxy2(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }
      
      public IBinder asBinder()
      {
        return this.remote;
      }
      
      public MediaIndexInfo getMediaIndexInfo()
        throws RemoteException
      {
        // Stays null when the reply marker is 0.
        MediaIndexInfo localMediaIndexInfo = null;
        // Both parcels come from the shared pool and are returned in finally even if transact or
        // readException throws.
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          // Flag 0 makes this a blocking call: the reply parcel is filled before transact returns.
          this.remote.transact(9, localParcel1, localParcel2, 0);
          // Throws the exception recorded in the reply, if any, before the payload is read.
          localParcel2.readException();
          if (localParcel2.readInt() != 0) {
            localMediaIndexInfo = MediaIndexInfo.CREATOR.createFromParcel(localParcel2);
          }
          return localMediaIndexInfo;
        }
        finally
        {
          // A return inside try still runs this finally, so the parcels are recycled only after
          // the result object has been built from the reply.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public SessionState getSessionState()
        throws RemoteException
      {
        SessionState localSessionState = null;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          // Code 8 must match the Stub case that calls getSessionState; mixing up 8 and 9 would
          // decode one reply type as the other.
          this.remote.transact(8, localParcel1, localParcel2, 0);
          localParcel2.readException();
          if (localParcel2.readInt() != 0) {
            localSessionState = SessionState.CREATOR.createFromParcel(localParcel2);
          }
          return localSessionState;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public void notifyMediaIndexChanged(MediaIndexInfo paramMediaIndexInfo)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          // Presence marker: 1 followed by the object, or 0 alone for null, which matches the
          // Stub's readInt check.
          if (paramMediaIndexInfo != null)
          {
            localParcel.writeInt(1);
            // Flag 0, because this is an argument and not a return value.
            paramMediaIndexInfo.writeToParcel(localParcel, 0);
          }
          else
          {
            localParcel.writeInt(0);
          }
          // No reply parcel and flag 1: sent one-way, so the receiver runs later and any failure
          // there is not reported here.
          this.remote.transact(10, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void notifyMediaSrcChanged(long paramLong, MediaSrcInfo paramMediaSrcInfo)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          // Written before the marker, because the Stub reads the long first.
          localParcel.writeLong(paramLong);
          if (paramMediaSrcInfo != null)
          {
            localParcel.writeInt(1);
            paramMediaSrcInfo.writeToParcel(localParcel, 0);
          }
          else
          {
            localParcel.writeInt(0);
          }
          this.remote.transact(11, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void notifyMicClosed(int paramInt)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          // Code 6 carries a single int; notifyMicOpened uses the same layout under code 7, so the
          // codes alone tell the two apart.
          localParcel.writeInt(paramInt);
          this.remote.transact(6, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void notifyMicConnectState(int paramInt1, int paramInt2)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          localParcel1.writeInt(paramInt1);
          localParcel1.writeInt(paramInt2);
          // Unlike most void notifications, this one blocks with a reply parcel, so the caller
          // waits until the receiver has run.
          this.remote.transact(16, localParcel1, localParcel2, 0);
          // Throws the exception recorded in the reply, if any.
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public void notifyMicCountdown(int paramInt1, int paramInt2, byte paramByte, int paramInt3, int paramInt4)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          localParcel.writeInt(paramInt1);
          localParcel.writeInt(paramInt2);
          localParcel.writeByte(paramByte);
          localParcel.writeInt(paramInt3);
          localParcel.writeInt(paramInt4);
          // The order int, int, byte, int, int must match the Stub's reads under code 12.
          this.remote.transact(12, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void onHangup(int paramInt1, int paramInt2, long paramLong, int paramInt3)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          localParcel.writeInt(paramInt1);
          localParcel.writeInt(paramInt2);
          localParcel.writeLong(paramLong);
          localParcel.writeInt(paramInt3);
          // The order int, int, long, int must match the Stub's reads under code 3.
          this.remote.transact(3, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void onMicconnectInfoPush(int paramInt1, int paramInt2, long paramLong, int paramInt3, byte paramByte)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          localParcel.writeInt(paramInt1);
          localParcel.writeInt(paramInt2);
          localParcel.writeLong(paramLong);
          localParcel.writeInt(paramInt3);
          localParcel.writeByte(paramByte);
          // The order int, int, long, int, byte must match the Stub's reads under code 4.
          this.remote.transact(4, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void notifyMicLinkResult(int paramInt1, int paramInt2)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          localParcel.writeInt(paramInt1);
          localParcel.writeInt(paramInt2);
          // Sent one-way; only notifyMicConnectState and notifyMicResult among the void calls wait
          // for the receiver.
          this.remote.transact(14, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void notifyMicLinkTopic(MicLinkTopic paramMicLinkTopic)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          if (paramMicLinkTopic != null)
          {
            localParcel.writeInt(1);
            paramMicLinkTopic.writeToParcel(localParcel, 0);
          }
          else
          {
            localParcel.writeInt(0);
          }
          // Same marker layout as notifyMediaIndexChanged, under code 15.
          this.remote.transact(15, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void notifyMicOpened(int paramInt)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          localParcel.writeInt(paramInt);
          this.remote.transact(7, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void notifyMicResult(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          localParcel1.writeInt(paramInt);
          // Blocking under code 17, like notifyMicConnectState; readException follows so a
          // receiver failure reaches this caller.
          this.remote.transact(17, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public void notifyMicSeatChanged(int paramInt1, int paramInt2, long paramLong, int paramInt3, int paramInt4)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          localParcel.writeInt(paramInt1);
          localParcel.writeInt(paramInt2);
          localParcel.writeLong(paramLong);
          localParcel.writeInt(paramInt3);
          localParcel.writeInt(paramInt4);
          // The order int, int, long, int, int must match the Stub's reads under code 2.
          this.remote.transact(2, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void notifyMicSeatUpdate(int paramInt1, int paramInt2, int paramInt3)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          localParcel.writeInt(paramInt1);
          localParcel.writeInt(paramInt2);
          localParcel.writeInt(paramInt3);
          // Three ints under code 13, read back in the same order.
          this.remote.transact(13, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void notifyMicStateChanged(int paramInt1, int paramInt2, int paramInt3, byte paramByte1, long paramLong, int paramInt4, byte paramByte2)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          localParcel.writeInt(paramInt1);
          localParcel.writeInt(paramInt2);
          localParcel.writeInt(paramInt3);
          localParcel.writeByte(paramByte1);
          localParcel.writeLong(paramLong);
          localParcel.writeInt(paramInt4);
          localParcel.writeByte(paramByte2);
          // The order int, int, int, byte, long, int, byte must match the Stub's reads under code
          // 5; the long sits between two bytes here, unlike in notifyMicStatus.
          this.remote.transact(5, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void notifyMicStatus(int paramInt1, int paramInt2, long paramLong, int paramInt3, int paramInt4, byte paramByte1, byte paramByte2)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.live.room.controllers.micconnect.IMicconnectListener");
          localParcel.writeInt(paramInt1);
          localParcel.writeInt(paramInt2);
          localParcel.writeLong(paramLong);
          localParcel.writeInt(paramInt3);
          localParcel.writeInt(paramInt4);
          localParcel.writeByte(paramByte1);
          localParcel.writeByte(paramByte2);
          // Code 1, with the order int, int, long, int, int, byte, byte matching the Stub's first
          // case.
          this.remote.transact(1, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
    }
  }
}
