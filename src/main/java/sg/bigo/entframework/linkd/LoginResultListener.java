/*
 * Reports the outcome of a login back across Binder, either as onSuccess with no data or as
 * onFailure with an int code and a message. The ILoginManager and Linkd Stubs turn received
 * binders into this interface through Stub.asInterface. Calls through Proxy2 write the token and
 * arguments, then block until the remote Stub has run the method and written a no-exception
 * header. Both calls are synchronous, so an exception thrown in the listener's process is rethrown
 * to the caller by readException.
 */
package sg.bigo.entframework.linkd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LoginResultListener extends IInterface
{
  void onFailure(int paramInt, String paramString)
    throws RemoteException;

  void onSuccess()
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements LoginResultListener
  {
    public Stub()
    {
      attachInterface(this, "sg.bigo.entframework.proto.linkd.ILoginResultListener");
    }

    /**
     * Returns null for a null binder, the listener itself when it lives in this process, and
     * otherwise a Proxy2 that forwards calls through the binder.
     */
    public static LoginResultListener asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.entframework.proto.linkd.ILoginResultListener");
      if ((localIInterface != null) && ((localIInterface instanceof LoginResultListener)))
        return (LoginResultListener)localIInterface;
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
      // Code 1 is onSuccess and code 2 is onFailure, matching Proxy2, and each case acknowledges
      // with a no-exception header after the listener method returns.
      switch (paramInt1)
      {
      case 1:
        paramParcel1.enforceInterface("sg.bigo.entframework.proto.linkd.ILoginResultListener");
        onSuccess();
        paramParcel2.writeNoException();
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.entframework.proto.linkd.ILoginResultListener");
        // The code is read before the message, the order Proxy2 writes them, and a null message
        // written with writeString comes back as null.
        int i = paramParcel1.readInt();
        String str = paramParcel1.readString();
        onFailure(i, str);
        paramParcel2.writeNoException();
        break;
      // IBinder.INTERFACE_TRANSACTION
      case 1598968902:
        paramParcel2.writeString("sg.bigo.entframework.proto.linkd.ILoginResultListener");
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return bool;
    }

    private static class Proxy2
      implements LoginResultListener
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
      public void onFailure(int paramInt, String paramString)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.entframework.proto.linkd.ILoginResultListener");
          localParcel1.writeInt(paramInt);
          localParcel1.writeString(paramString);
          // Flag 0 makes the caller wait until the remote onFailure has finished, and
          // readException then rethrows anything it reported.
          this.mRemote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          // Both Parcels are recycled, reply first, on every exit including a thrown
          // RemoteException.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void onSuccess()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.entframework.proto.linkd.ILoginResultListener");
          // Code 1 selects onSuccess in onTransact, and nothing follows the token because
          // onSuccess takes no arguments.
          this.mRemote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
