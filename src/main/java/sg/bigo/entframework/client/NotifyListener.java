/*
 * Carries a numbered notification with a map payload across Binder. A sender calls onNotify on a
 * Proxy2, which writes the int and the map into a Parcel, then blocks until the remote Stub has
 * run onNotify and acknowledged it. Because the call is synchronous, an exception in the receiving
 * process comes back to the sender through readException.
 */
package sg.bigo.entframework.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public interface NotifyListener extends IInterface
{
  void onNotify(int paramInt, Map paramMap)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements NotifyListener
  {
    public Stub()
    {
      attachInterface(this, "sg.bigo.entframework.proto.INotifyListener");
    }

    public static NotifyListener asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.entframework.proto.INotifyListener");
      if ((localIInterface != null) && ((localIInterface instanceof NotifyListener)))
        return (NotifyListener)localIInterface;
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
        paramParcel1.enforceInterface("sg.bigo.entframework.proto.INotifyListener");
        int i = paramParcel1.readInt();
        // The map is unmarshalled with the class loader of the concrete Stub subclass, so any
        // custom Parcelable value types must be loadable from it.
        ClassLoader localClassLoader = getClass().getClassLoader();
        HashMap localHashMap = paramParcel1.readHashMap(localClassLoader);
        onNotify(i, localHashMap);
        // This no-exception header is what lets readException in the proxy return normally.
        paramParcel2.writeNoException();
        break;
      // IBinder.INTERFACE_TRANSACTION
      case 1598968902:
        paramParcel2.writeString("sg.bigo.entframework.proto.INotifyListener");
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return bool;
    }

    private static class Proxy2
      implements NotifyListener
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
      public void onNotify(int paramInt, Map paramMap)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.entframework.proto.INotifyListener");
          localParcel1.writeInt(paramInt);
          // writeMap handles only keys and values that Parcel can marshal; any other type makes it
          // throw before transact is reached.
          localParcel1.writeMap(paramMap);
          // Flag 0 makes the call block until the remote onNotify returns and the reply arrives.
          this.mRemote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          // Both Parcels are recycled, reply first, even when transact or readException throws.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
