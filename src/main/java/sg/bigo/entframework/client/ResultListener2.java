/*
 * Delivers a result signal from one process to a listener in another over Binder, either bare
 * through onResult or carrying an int through onResultCode. Stub.asInterface returns either the
 * local object or a Proxy2 that packs each call into a Parcel. The remote Stub.onTransact sends
 * code 1 to onResult and code 2 to onResultCode. Both calls are one-way, so the sender neither
 * waits nor receives remote exceptions.
 */
package sg.bigo.entframework.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultListener2 extends IInterface
{
  void onResult() throws RemoteException;

  void onResultCode(int paramInt)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ResultListener2
  {
    public Stub()
    {
      // Registering the descriptor is what lets asInterface find this object through
      // queryLocalInterface when caller and listener share a process.
      attachInterface(this, "sg.bigo.entframework.proto.IResultListener");
    }

    /**
     * A null binder gives null, a local implementation is returned directly, and any other binder
     * is wrapped in Proxy2.
     */
    public static ResultListener2 asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.entframework.proto.IResultListener");
      if ((localIInterface != null) && ((localIInterface instanceof ResultListener2)))
        return (ResultListener2)localIInterface;
      return new Proxy2(paramIBinder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      boolean bool = true;
      // Neither case writes a reply, matching the one-way sends in Proxy2 that pass a null reply
      // Parcel.
      switch (paramInt1)
      {
      case 1:
        paramParcel1.enforceInterface("sg.bigo.entframework.proto.IResultListener");
        onResult();
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.entframework.proto.IResultListener");
        // The int sits right after the interface token, where Proxy2 wrote it.
        int i = paramParcel1.readInt();
        onResultCode(i);
        break;
      // IBinder.INTERFACE_TRANSACTION
      case 1598968902:
        paramParcel2.writeString("sg.bigo.entframework.proto.IResultListener");
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return bool;
    }

    private static class Proxy2
      implements ResultListener2
    {
      private IBinder mRemote;

      Proxy2(IBinder paramIBinder)
      {
        this.mRemote = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      @Override
      public void onResult()
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.entframework.proto.IResultListener");
          // Flag 1 (one-way) returns at once, so a failure inside the remote onResult is not seen
          // here.
          this.mRemote.transact(1, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }

      @Override
      public void onResultCode(int paramInt)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.entframework.proto.IResultListener");
          localParcel.writeInt(paramInt);
          // Code 2 pairs with the onResultCode case in onTransact, and the one-way flag means the
          // code is delivered without any acknowledgement.
          this.mRemote.transact(2, localParcel, null, 1);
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
