/*
 * Passes a completion signal or an integer result back to another process over Binder. The stub
 * attaches itself under its descriptor, so same-process callers of asInterface get the object
 * itself, while remote callers get a proxy that parcels the call. onComplete travels under code 1
 * with only the interface token, and onResult under code 2 with one int. onTransact checks the
 * token before reading and dispatching.
 */
package sg.bigo.live.room.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultListener extends IInterface {
  void onComplete() throws RemoteException;
  
  void onResult(int result) throws RemoteException;
  
  public static abstract class ResultListenerStub extends Binder implements ResultListener {
    public ResultListenerStub() {
      attachInterface(this, "sg.bigo.live.room.ipc.IResultListener");
    }
    
    public static ResultListener asInterface(IBinder binder) {
      // A null binder gives null instead of a proxy.
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("sg.bigo.live.room.ipc.IResultListener");
      return (iInterface != null && iInterface instanceof ResultListener) ? (ResultListener)iInterface : new ResultListenerStub.ResultListenerProxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        if (code != 2) {
          if (code != 1598968902)
            return super.onTransact(code, data, reply, flags); 
          reply.writeString("sg.bigo.live.room.ipc.IResultListener");
          return true;
        } 
        data.enforceInterface("sg.bigo.live.room.ipc.IResultListener");
        onResult(data.readInt());
        return true;
      } 
      data.enforceInterface("sg.bigo.live.room.ipc.IResultListener");
      // No fields follow the token for code 1, so nothing is read before onComplete runs.
      onComplete();
      return true;
    }
    
    private static class ResultListenerProxy implements ResultListener {
      private IBinder remote;
      
      ResultListenerProxy(IBinder binder) {
        this.remote = binder;
      }
      
      public IBinder asBinder() {
        return this.remote;
      }
      
      public void onComplete() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.IResultListener");
          this.remote.transact(1, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
      
      public void onResult(int result) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("sg.bigo.live.room.ipc.IResultListener");
          parcel.writeInt(result);
          // This is a one-way send: the call returns once the parcel is handed to the binder, so
          // the caller cannot tell here whether onResult has run.
          this.remote.transact(2, parcel, null, 1);
          return;
        } finally {
          parcel.recycle();
        } 
      }
    }
  }
}
