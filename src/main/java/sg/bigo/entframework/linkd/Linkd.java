/*
 * Exposes a connection object in another process through Binder, letting callers query its status,
 * code and connected state, close it, and attach a LoginResultListener. Proxy2 packs each call
 * into a Parcel with the descriptor token and a transaction code, and the remote Stub.onTransact
 * matches that code to the method a subclass implements. The three queries are synchronous: the
 * caller blocks, and the remote side writes a no-exception header followed by the value. close and
 * setLoginResultListener are one-way and return at once, with no reply or remote error reported.
 * The codes do not follow declaration order: 1 getStatus, 2 getCode, 3 close, 4
 * setLoginResultListener, 5 isConnected.
 */
package sg.bigo.entframework.linkd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Linkd extends IInterface
{
  void close()
    throws RemoteException;

  int getCode()
    throws RemoteException;

  int getStatus()
    throws RemoteException;

  boolean isConnected()
    throws RemoteException;

  void setLoginResultListener(LoginResultListener paramLoginResultListener)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements Linkd
  {
    public Stub()
    {
      attachInterface(this, "sg.bigo.entframework.proto.linkd.ILinkd");
    }

    /**
     * Returns null for a null binder, the object itself when it is local and implements Linkd, and
     * otherwise a Proxy2 around the binder.
     */
    public static Linkd asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.entframework.proto.linkd.ILinkd");
      if ((localIInterface != null) && ((localIInterface instanceof Linkd)))
        return (Linkd)localIInterface;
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
      switch (paramInt1)
      {
      case 1:
        paramParcel1.enforceInterface("sg.bigo.entframework.proto.linkd.ILinkd");
        // writeNoException must come before the value, because the proxy calls readException
        // before readInt and would otherwise misread the reply.
        int m = getStatus();
        paramParcel2.writeNoException();
        paramParcel2.writeInt(m);
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.entframework.proto.linkd.ILinkd");
        int k = getCode();
        paramParcel2.writeNoException();
        paramParcel2.writeInt(k);
        break;
      case 3:
        paramParcel1.enforceInterface("sg.bigo.entframework.proto.linkd.ILinkd");
        // Neither close nor setLoginResultListener writes a reply, since their proxies send
        // one-way with a null reply Parcel.
        close();
        break;
      case 4:
        paramParcel1.enforceInterface("sg.bigo.entframework.proto.linkd.ILinkd");
        // A null binder from the caller becomes a null listener here, so the implementation must
        // accept null.
        LoginResultListener localLoginResultListener = LoginResultListener.Stub.asInterface(paramParcel1.readStrongBinder());
        setLoginResultListener(localLoginResultListener);
        break;
      case 5:
        paramParcel1.enforceInterface("sg.bigo.entframework.proto.linkd.ILinkd");
        boolean bool2 = isConnected();
        paramParcel2.writeNoException();
        // A boolean travels as an int, 1 for true and 0 for false.
        paramParcel2.writeInt(bool2 ? 1 : 0);
        break;
      // IBinder.INTERFACE_TRANSACTION
      case 1598968902:
        paramParcel2.writeString("sg.bigo.entframework.proto.linkd.ILinkd");
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return bool;
    }

    private static class Proxy2
      implements Linkd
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
      public void close()
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.entframework.proto.linkd.ILinkd");
          // The one-way flag means close returns before the remote side has closed anything, so an
          // immediate isConnected call may still report true.
          this.mRemote.transact(3, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }

      @Override
      public int getCode()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.entframework.proto.linkd.ILinkd");
          // Flag 0 blocks until the reply arrives, and readException rethrows any exception the
          // Stub side recorded before the int is read.
          this.mRemote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public int getStatus()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.entframework.proto.linkd.ILinkd");
          // Code 1 is getStatus on the Stub side, not the first-declared method, so renumbering on
          // one side alone would swap getStatus and getCode results.
          this.mRemote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean isConnected()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.entframework.proto.linkd.ILinkd");
          this.mRemote.transact(5, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // Any nonzero int reads as true, so a reply of 1 gives true and 0 gives false.
          int j = localParcel2.readInt();
          return j != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void setLoginResultListener(LoginResultListener paramLoginResultListener)
        throws RemoteException
      {
        IBinder localIBinder = null;
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.entframework.proto.linkd.ILinkd");
          if (paramLoginResultListener != null)
            localIBinder = paramLoginResultListener.asBinder();
          localParcel.writeStrongBinder(localIBinder);
          // Code 4 with the one-way flag, so no exception from the remote setLoginResultListener
          // reaches this caller.
          this.mRemote.transact(4, localParcel, null, 1);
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
