/*
 * Defines a Binder callback that reports room-id changes, plus the code that carries it between
 * processes. asInterface returns the local object when queryLocalInterface finds one under the
 * descriptor string, and otherwise wraps the binder in a proxy. The proxy packs each call into a
 * Parcel under a numbered transaction code. The stub's onTransact reads the same fields back in
 * the same order and calls the matching method. Both sides must agree on the descriptor string,
 * the codes and the field order.
 */
package sg.bigo.live.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NotifyPCRoomIdListener extends IInterface {
  void onRoomIdChanged(long roomId, int type, int value) throws RemoteException;
  
  void onRoomIdChangedWithCode(long roomId, int type, int value, int code) throws RemoteException;
  
  public static abstract class NotifyPCRoomIdListenerStub extends Binder implements NotifyPCRoomIdListener {
    public static NotifyPCRoomIdListener asInterface(IBinder binder) {
      // A null binder gives null rather than a proxy, so callers must check the result before use.
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("sg.bigo.live.room.ipc.INotifyPCRoomIdListener");
      return (iInterface != null && iInterface instanceof NotifyPCRoomIdListener) ? (NotifyPCRoomIdListener)iInterface : new NotifyPCRoomIdListenerStub.NotifyPCRoomIdListenerProxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Code 1 carries onRoomIdChanged and code 2 carries onRoomIdChangedWithCode. The remaining
      // handled code answers a descriptor query by writing the interface name into reply, and any
      // other code goes to Binder's default handling.
      if (code != 1) {
        if (code != 2) {
          if (code != 1598968902)
            return super.onTransact(code, data, reply, flags); 
          reply.writeString("sg.bigo.live.room.ipc.INotifyPCRoomIdListener");
          return true;
        } 
        data.enforceInterface("sg.bigo.live.room.ipc.INotifyPCRoomIdListener");
        onRoomIdChangedWithCode(data.readLong(), data.readInt(), data.readInt(), data.readInt());
        return true;
      } 
      data.enforceInterface("sg.bigo.live.room.ipc.INotifyPCRoomIdListener");
      onRoomIdChanged(data.readLong(), data.readInt(), data.readInt());
      return true;
    }
    
    private static class NotifyPCRoomIdListenerProxy implements NotifyPCRoomIdListener {
      private IBinder remote;
      
      NotifyPCRoomIdListenerProxy(IBinder binder) {
        this.remote = binder;
      }
      
      public IBinder asBinder() {
        return this.remote;
      }
      
      public void onRoomIdChanged(long roomId, int type, int value) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.INotifyPCRoomIdListener");
          parcel.writeLong(roomId);
          parcel.writeInt(type);
          parcel.writeInt(value);
          // Flag 1 is the one-way flag, so transact returns without waiting for the stub and no
          // reply parcel is passed; the finally block still recycles the request parcel.
          this.remote.transact(1, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
      
      public void onRoomIdChangedWithCode(long roomId, int type, int value, int code) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.INotifyPCRoomIdListener");
          parcel.writeLong(roomId);
          parcel.writeInt(type);
          parcel.writeInt(value);
          parcel.writeInt(code);
          this.remote.transact(2, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
    }
  }
}
