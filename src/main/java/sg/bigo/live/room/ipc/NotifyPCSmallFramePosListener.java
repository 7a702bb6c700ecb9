/*
 * Carries notifications about the position of a small frame in a room from one process to another
 * over Binder. The stub's constructor attaches itself under the descriptor string. Because of
 * that, asInterface in the same process finds it through queryLocalInterface and returns it
 * directly, while other callers get a proxy around the remote binder. Proxy methods write a
 * descriptor token and their arguments into a Parcel and send it under a fixed code. onTransact
 * checks the token, reads the fields back in the same order and calls the matching method.
 */
package sg.bigo.live.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NotifyPCSmallFramePosListener extends IInterface {
  void onSmallFramePosChanged(long roomId, int uid, int x, int y) throws RemoteException;
  
  void onSmallFramePosChangedWithSize(long roomId, int x, int y, int width, int height) throws RemoteException;
  
  public static abstract class NotifyPCSmallFramePosListenerStub extends Binder implements NotifyPCSmallFramePosListener {
    public NotifyPCSmallFramePosListenerStub() {
      // Registering under the descriptor is what lets queryLocalInterface return this object, so
      // same-process callers skip parceling.
      attachInterface(this, "sg.bigo.live.room.ipc.INotifyPCSmallFramePosListener");
    }
    
    public static NotifyPCSmallFramePosListener asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("sg.bigo.live.room.ipc.INotifyPCSmallFramePosListener");
      return (iInterface != null && iInterface instanceof NotifyPCSmallFramePosListener) ? (NotifyPCSmallFramePosListener)iInterface : new NotifyPCSmallFramePosListenerStub.NotifyPCSmallFramePosListenerProxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        if (code != 2) {
          if (code != 1598968902)
            return super.onTransact(code, data, reply, flags); 
          reply.writeString("sg.bigo.live.room.ipc.INotifyPCSmallFramePosListener");
          return true;
        } 
        data.enforceInterface("sg.bigo.live.room.ipc.INotifyPCSmallFramePosListener");
        // Code 2 reads a long then four ints, which must line up with what
        // onSmallFramePosChangedWithSize writes: room id, x, y, width, height. Java evaluates
        // arguments left to right, so the reads happen in the order they were written.
        onSmallFramePosChangedWithSize(data.readLong(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
        return true;
      } 
      data.enforceInterface("sg.bigo.live.room.ipc.INotifyPCSmallFramePosListener");
      // Code 1 reads a long and three ints, matching room id, uid, x and y as written by
      // onSmallFramePosChanged.
      onSmallFramePosChanged(data.readLong(), data.readInt(), data.readInt(), data.readInt());
      return true;
    }
    
    private static class NotifyPCSmallFramePosListenerProxy implements NotifyPCSmallFramePosListener {
      private IBinder remote;
      
      NotifyPCSmallFramePosListenerProxy(IBinder binder) {
        this.remote = binder;
      }
      
      public IBinder asBinder() {
        return this.remote;
      }
      
      public void onSmallFramePosChanged(long roomId, int uid, int x, int y) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.INotifyPCSmallFramePosListener");
          parcel.writeLong(roomId);
          parcel.writeInt(uid);
          parcel.writeInt(x);
          parcel.writeInt(y);
          this.remote.transact(1, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
      
      public void onSmallFramePosChangedWithSize(long roomId, int x, int y, int width, int height) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.INotifyPCSmallFramePosListener");
          parcel.writeLong(roomId);
          parcel.writeInt(x);
          parcel.writeInt(y);
          parcel.writeInt(width);
          parcel.writeInt(height);
          // Sent one-way with flag 1 and no reply parcel, so an exception thrown in the receiving
          // implementation does not come back to this caller.
          this.remote.transact(2, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
    }
  }
}
