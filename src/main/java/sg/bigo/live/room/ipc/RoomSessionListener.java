/*
 * Delivers room session callbacks from one process to another over Binder: joins, leaves, session
 * closes, status and event changes, and media server or media source updates. Each of the eight
 * methods has its own transaction code. The proxy writes the interface token and the arguments
 * into a Parcel and sends it one-way, and onTransact checks the token, reads the same fields in
 * the same order and calls the matching method. Object arguments that may be null travel behind an
 * int marker, where 1 means the object follows and 0 means null.
 */
package sg.bigo.live.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.live.room.data.MediaSrcInfo;
import sg.bigo.live.room.data.RoomDetail;
import sg.bigo.live.room.proto.PYYMediaServerInfo;

public interface RoomSessionListener extends IInterface {
  void onMediaServerChanged(int result, long roomId, int sessionId, PYYMediaServerInfo serverInfo) throws RemoteException;
  
  void onMediaServersUpdated(int[] ids, PYYMediaServerInfo[] serverInfos) throws RemoteException;
  
  void onMediaSrcChanged(int result, long roomId, int sessionId, PYYMediaServerInfo serverInfo, int mode, int flags, MediaSrcInfo srcInfo) throws RemoteException;
  
  void onRoomJoined(int result, long roomId, int sessionId, int ownerUid, int roomType, RoomDetail roomDetail, MediaSrcInfo srcInfo) throws RemoteException;
  
  void onRoomLeft(long roomId) throws RemoteException;
  
  void onSessionClosed(long roomId) throws RemoteException;
  
  void onSessionEvent(long roomId, int event, byte status, long value) throws RemoteException;
  
  void onSessionStatus(long roomId, int status) throws RemoteException;
  
  public static abstract class RoomSessionListenerStub extends Binder implements RoomSessionListener {
    public RoomSessionListenerStub() {
      attachInterface(this, "sg.bigo.live.room.ipc.IRoomSessionListener");
    }
    
    public static RoomSessionListener asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("sg.bigo.live.room.ipc.IRoomSessionListener");
      return (iInterface != null && iInterface instanceof RoomSessionListener) ? (RoomSessionListener)iInterface : new RoomSessionListenerStub.RoomSessionListenerProxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes map to methods as 1 onRoomJoined, 2 onMediaSrcChanged, 3 onMediaServerChanged, 4
      // onSessionClosed, 5 onSessionStatus, 6 onMediaServersUpdated, 7 onSessionEvent and 8
      // onRoomLeft. The nested tests check them in that order, and the descriptor query answers
      // with the interface name.
      if (code != 1) {
        if (code != 2) {
          if (code != 3) {
            if (code != 4) {
              if (code != 5) {
                if (code != 6) {
                  if (code != 7) {
                    if (code != 8) {
                      // Any other code falls through to Binder's default handling, which returns
                      // false for codes it does not handle.
                      if (code != 1598968902)
                        return super.onTransact(code, data, reply, flags); 
                      reply.writeString("sg.bigo.live.room.ipc.IRoomSessionListener");
                      return true;
                    } 
                    data.enforceInterface("sg.bigo.live.room.ipc.IRoomSessionListener");
                    onRoomLeft(data.readLong());
                    return true;
                  } 
                  data.enforceInterface("sg.bigo.live.room.ipc.IRoomSessionListener");
                  // The status byte is read with readByte between the int and the trailing long;
                  // reading it at any other width would shift the value field.
                  onSessionEvent(data.readLong(), data.readInt(), data.readByte(), data.readLong());
                  return true;
                } 
                data.enforceInterface("sg.bigo.live.room.ipc.IRoomSessionListener");
                // Both arrays are read with their length prefix. A null array written by the
                // sender comes back as null, and null entries in the typed array come back as null
                // elements.
                onMediaServersUpdated(data.createIntArray(), data.createTypedArray(PYYMediaServerInfo.CREATOR));
                return true;
              } 
              data.enforceInterface("sg.bigo.live.room.ipc.IRoomSessionListener");
              onSessionStatus(data.readLong(), data.readInt());
              return true;
            } 
            data.enforceInterface("sg.bigo.live.room.ipc.IRoomSessionListener");
            onSessionClosed(data.readLong());
            return true;
          } 
          data.enforceInterface("sg.bigo.live.room.ipc.IRoomSessionListener");
          // The int read before the server info is the presence marker. A nonzero value means a
          // PYYMediaServerInfo follows and is built by its CREATOR; zero means the argument is
          // null and nothing more is read for it.
          onMediaServerChanged(data.readInt(), data.readLong(), data.readInt(),
              (data.readInt() != 0) ? PYYMediaServerInfo.CREATOR.createFromParcel(data) : null);
          return true;
        } 
        data.enforceInterface("sg.bigo.live.room.ipc.IRoomSessionListener");
        // Argument order mirrors the proxy exactly: result, room id, session id, marker and server
        // info, mode, flags, then marker and source info. Because Java evaluates arguments left to
        // right, a marker is always read just before the object it guards. For example, a null
        // serverInfo leaves a 0 that skips straight to reading mode.
        onMediaSrcChanged(data.readInt(), data.readLong(), data.readInt(),
            (data.readInt() != 0) ? PYYMediaServerInfo.CREATOR.createFromParcel(data) : null,
            data.readInt(), data.readInt(),
            (data.readInt() != 0) ? MediaSrcInfo.CREATOR.createFromParcel(data) : null);
        return true;
      } 
      data.enforceInterface("sg.bigo.live.room.ipc.IRoomSessionListener");
      // Five scalars come first, then two optional objects, each behind its own marker. A call
      // with roomDetail null and srcInfo present is read as marker 0, marker 1, then the
      // MediaSrcInfo fields.
      onRoomJoined(data.readInt(), data.readLong(), data.readInt(), data.readInt(), data.readInt(),
          (data.readInt() != 0) ? RoomDetail.CREATOR.createFromParcel(data) : null,
          (data.readInt() != 0) ? MediaSrcInfo.CREATOR.createFromParcel(data) : null);
      return true;
    }
    
    private static class RoomSessionListenerProxy implements RoomSessionListener {
      private IBinder remote;
      
      RoomSessionListenerProxy(IBinder binder) {
        this.remote = binder;
      }
      
      public IBinder asBinder() {
        return this.remote;
      }
      
      public void onMediaServerChanged(int result, long roomId, int sessionId, PYYMediaServerInfo serverInfo) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.IRoomSessionListener");
          parcel.writeInt(result);
          parcel.writeLong(roomId);
          parcel.writeInt(sessionId);
          // Writing 1 then the object, or just 0, is the nullable encoding onTransact expects;
          // passing 0 to writeToParcel means no special write flags.
          if (serverInfo != null) {
            parcel.writeInt(1);
            serverInfo.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          } 
          // Flag 1 makes this a one-way call: no reply parcel is passed and transact does not wait
          // for the listener to run. The finally block recycles the request parcel whether or not
          // transact throws.
          this.remote.transact(3, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
      
      public void onMediaServersUpdated(int[] ids, PYYMediaServerInfo[] serverInfos) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.IRoomSessionListener");
          parcel.writeIntArray(ids);
          // writeTypedArray writes the length and then, for each element, a 0 for null or a 1
          // followed by the element, matching createTypedArray on the receiving side.
          parcel.writeTypedArray(serverInfos, 0);
          this.remote.transact(6, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
      
      public void onMediaSrcChanged(int result, long roomId, int sessionId, PYYMediaServerInfo serverInfo, int mode, int flags, MediaSrcInfo srcInfo) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.IRoomSessionListener");
          parcel.writeInt(result);
          parcel.writeLong(roomId);
          parcel.writeInt(sessionId);
          if (serverInfo != null) {
            parcel.writeInt(1);
            serverInfo.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          } 
          // mode and flags sit between the two optional objects, so their position in the parcel
          // depends on whether serverInfo was written. The reader handles that because it reads
          // the marker first.
          parcel.writeInt(mode);
          parcel.writeInt(flags);
          if (srcInfo != null) {
            parcel.writeInt(1);
            srcInfo.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          } 
          this.remote.transact(2, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
      
      public void onRoomJoined(int result, long roomId, int sessionId, int ownerUid, int roomType, RoomDetail roomDetail, MediaSrcInfo srcInfo) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.IRoomSessionListener");
          parcel.writeInt(result);
          parcel.writeLong(roomId);
          parcel.writeInt(sessionId);
          parcel.writeInt(ownerUid);
          parcel.writeInt(roomType);
          if (roomDetail != null) {
            parcel.writeInt(1);
            roomDetail.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          } 
          if (srcInfo != null) {
            parcel.writeInt(1);
            srcInfo.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          } 
          this.remote.transact(1, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
      
      public void onRoomLeft(long roomId) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.IRoomSessionListener");
          parcel.writeLong(roomId);
          // onRoomLeft and onSessionClosed carry the same single long but travel under different
          // codes, 8 and 4, which is all that tells them apart at the receiver.
          this.remote.transact(8, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
      
      public void onSessionClosed(long roomId) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.IRoomSessionListener");
          parcel.writeLong(roomId);
          this.remote.transact(4, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
      
      public void onSessionEvent(long roomId, int event, byte status, long value) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.IRoomSessionListener");
          parcel.writeLong(roomId);
          parcel.writeInt(event);
          parcel.writeByte(status);
          parcel.writeLong(value);
          // Code 7 pairs with the readLong, readInt, readByte, readLong sequence in onTransact.
          this.remote.transact(7, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
      
      public void onSessionStatus(long roomId, int status) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.IRoomSessionListener");
          parcel.writeLong(roomId);
          parcel.writeInt(status);
          this.remote.transact(5, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
    }
  }
}
