/*
 * Defines a cross-process login service over Android Binder, with the caller holding an
 * ILoginManager obtained through Stub.asInterface. Proxy2 packs each call into a Parcel and sends
 * it to the remote Binder, whose Stub.onTransact unpacks it and runs the subclass's login, logout
 * or setResultListener. All three calls are one-way, so the caller gets no return value and learns
 * outcomes only through the listener Binders it passes in: LoginResultListener for login and
 * ResultListener2 for setResultListener. Proxy2 and onTransact must agree on the descriptor
 * string, the codes 1 to 3 and the order of fields in each Parcel.
 */
package sg.bigo.entframework.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.entframework.linkd.LoginResultListener;

public interface ILoginManager extends IInterface
{
  void login(String paramString1, String paramString2, LoginResultListener paramLoginResultListener)
    throws RemoteException;

  void logout()
    throws RemoteException;

  void setResultListener(ResultListener2 paramResultListener)
    throws RemoteException;

  /**
   * Server-side base: a subclass supplies the three operations, and this class turns incoming
   * transactions into calls on them.
   */
  public static abstract class Stub extends Binder
    implements ILoginManager
  {
    public Stub()
    {
      // Registering the descriptor makes queryLocalInterface on this Binder return the object
      // itself, which asInterface relies on to skip the proxy within one process.
      attachInterface(this, "sg.bigo.entframework.proto.ILoginManager");
    }

    /**
     * Returns null for a null binder, or the local object when the binder is in this process and
     * implements ILoginManager; otherwise it wraps the binder in Proxy2 so calls cross the process
     * boundary.
     */
    public static ILoginManager asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.entframework.proto.ILoginManager");
      if ((localIInterface != null) && ((localIInterface instanceof ILoginManager)))
        return (ILoginManager)localIInterface;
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
      // Codes 1 to 3 must match the codes Proxy2 sends, and no reply is written because the proxy
      // sends these calls one-way with no reply Parcel.
      switch (paramInt1)
      {
      case 1:
        // enforceInterface reads the token written by writeInterfaceToken and throws if it names a
        // different interface.
        paramParcel1.enforceInterface("sg.bigo.entframework.proto.ILoginManager");
        // The two strings and the listener binder are read in the order Proxy2 wrote them, and a
        // null binder yields a null listener from asInterface.
        String str1 = paramParcel1.readString();
        String str2 = paramParcel1.readString();
        LoginResultListener localLoginResultListener = LoginResultListener.Stub.asInterface(paramParcel1.readStrongBinder());
        login(str1, str2, localLoginResultListener);
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.entframework.proto.ILoginManager");
        logout();
        break;
      case 3:
        paramParcel1.enforceInterface("sg.bigo.entframework.proto.ILoginManager");
        ResultListener2 localResultListener = ResultListener2.Stub.asInterface(paramParcel1.readStrongBinder());
        setResultListener(localResultListener);
        break;
      // IBinder.INTERFACE_TRANSACTION
      case 1598968902:
        paramParcel2.writeString("sg.bigo.entframework.proto.ILoginManager");
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return bool;
    }

    private static class Proxy2
      implements ILoginManager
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
      public void login(String paramString1, String paramString2, LoginResultListener paramLoginResultListener)
        throws RemoteException
      {
        IBinder localIBinder = null;
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.entframework.proto.ILoginManager");
          localParcel.writeString(paramString1);
          localParcel.writeString(paramString2);
          // A null listener is sent as a null binder, which the receiving Stub turns back into
          // null.
          if (paramLoginResultListener != null)
            localIBinder = paramLoginResultListener.asBinder();
          localParcel.writeStrongBinder(localIBinder);
          // Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without waiting for the remote
          // login, and an exception thrown there never reaches this caller.
          this.mRemote.transact(1, localParcel, null, 1);
          return;
        }
        finally
        {
          // The finally block returns the Parcel to the pool on every path, including when
          // transact throws.
          localParcel.recycle();
        }
      }

      @Override
      public void logout()
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.entframework.proto.ILoginManager");
          this.mRemote.transact(2, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }

      @Override
      public void setResultListener(ResultListener2 paramResultListener)
        throws RemoteException
      {
        IBinder localIBinder = null;
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.entframework.proto.ILoginManager");
          if (paramResultListener != null)
            localIBinder = paramResultListener.asBinder();
          localParcel.writeStrongBinder(localIBinder);
          this.mRemote.transact(3, localParcel, null, 1);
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
