/*
 * Lets one process report the outcome of a room data query to another over Binder: either a status
 * code, or a room id with a type and a map of data. asInterface gives back a local listener when
 * queryLocalInterface finds one under the descriptor, and otherwise a proxy. The proxy parcels
 * each call and sends it one-way. The stub's onTransact unpacks it, with code 1 carrying the data
 * and code 2 the status.
 */
package sg.bigo.live.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface QueryRoomDataListener extends IInterface {
  void onQueryStatus(int status) throws RemoteException;
  
  void onRoomDataReceived(long roomId, int type, Map roomData) throws RemoteException;
  
  public static abstract class QueryRoomDataListenerStub extends Binder implements QueryRoomDataListener {
    public static QueryRoomDataListener asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("sg.bigo.live.room.ipc.IQueryRoomDataListener");
      return (iInterface != null && iInterface instanceof QueryRoomDataListener) ? (QueryRoomDataListener)iInterface : new QueryRoomDataListenerStub.QueryRoomDataListenerProxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        if (code != 2) {
          if (code != 1598968902)
            return super.onTransact(code, data, reply, flags); 
          reply.writeString("sg.bigo.live.room.ipc.IQueryRoomDataListener");
          return true;
        } 
        data.enforceInterface("sg.bigo.live.room.ipc.IQueryRoomDataListener");
        onQueryStatus(data.readInt());
        return true;
      } 
      data.enforceInterface("sg.bigo.live.room.ipc.IQueryRoomDataListener");
      // The map is rebuilt by readHashMap, which uses this class's class loader to resolve any
      // Parcelable or Serializable values inside it. The receiver therefore gets a HashMap
      // whatever Map type the sender passed.
      onRoomDataReceived(data.readLong(), data.readInt(), data.readHashMap(getClass().getClassLoader()));
      return true;
    }
    
    private static class QueryRoomDataListenerProxy implements QueryRoomDataListener {
      private IBinder remote;
      
      QueryRoomDataListenerProxy(IBinder binder) {
        this.remote = binder;
      }
      
      public IBinder asBinder() {
        return this.remote;
      }
      
      public void onQueryStatus(int status) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.IQueryRoomDataListener");
          parcel.writeInt(status);
          this.remote.transact(2, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
      
      public void onRoomDataReceived(long roomId, int type, Map roomData) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.IQueryRoomDataListener");
          parcel.writeLong(roomId);
          parcel.writeInt(type);
          // writeMap accepts only values that Parcel knows how to write; an unsupported value type
          // makes it throw, and the finally block still recycles the parcel.
          parcel.writeMap(roomData);
          this.remote.transact(1, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
    }
  }
}
