/*
 * Each forwarder looks the manager up anew on every call, so no reference is cached between calls.
 * It then passes its arguments on, wrapping plain listeners in handler objects. A failed lookup or
 * a RemoteException means a wrapped listener never hears back.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.live.room.RoomSession2;
import sg.bigo.live.room.ipc.IIntResultListener;
import sg.bigo.live.room.ipc.IntResultHandler;
import sg.bigo.live.room.ipc.LongIntsHandler;
import sg.bigo.live.room.ipc.NotifyPCSmallFramePosListener;
import sg.bigo.log.LevelLogFacade;

/**
 * Static forwarders to the manager from RoomSession2. If the lookup throws or returns null, the
 * call is skipped. Remote exceptions go to ThrowableExtension.printStackTrace and are swallowed, so callers never learn that a
 * call failed.
 */
public class MicconnectRemoteCalls {
  private static Handler mainHandler = new Handler(Looper.getMainLooper());
  
  public static void sendWithResult(int arg1, long arg2, int arg3, IIntResultListener listener) {
    IMicconnectManager controller = null;
    try {
      controller = RoomSession2.getMicConnect();
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    } 
    if (controller != null)
      try {
        // The listener is wrapped in IntResultHandler; if the lookup fails or the call throws, it
        // is never invoked.
        controller.sendWithResult(arg1, arg2, arg3, new IntResultHandler(listener));
      } catch (RemoteException e) {
        ThrowableExtension.printStackTrace(e);
      }  
  }
  
  public static void sendIntPair(int arg1, int arg2) {
    IMicconnectManager controller = null;
    try {
      controller = RoomSession2.getMicConnect();
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    } 
    if (controller != null)
      try {
        controller.sendIntPair(arg1, arg2);
      } catch (RemoteException e) {
        ThrowableExtension.printStackTrace(e);
      }  
  }
  
  public static void sendFlag(int arg1, boolean arg2) {
    IMicconnectManager controller = null;
    try {
      controller = RoomSession2.getMicConnect();
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    } 
    if (controller != null)
      try {
        controller.sendFlag(arg1, arg2);
      } catch (RemoteException e) {
        ThrowableExtension.printStackTrace(e);
      }  
  }
  
  public static void sendLongValue(int arg1, long arg2, int arg3) {
    // Logs the full current call stack at debug level on every call, so the log shows which caller
    // sent the value.
    LevelLogFacade.debug("MicconnectLet", Log.getStackTraceString(new Throwable()));
    IMicconnectManager controller = null;
    try {
      controller = RoomSession2.getMicConnect();
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    } 
    if (controller != null) {
      // Only the low 8 bits survive the cast: 300 becomes 44, and 200 becomes -56.
      byte b = (byte)arg3;
      try {
        controller.sendLongValue(arg1, arg2, b);
      } catch (RemoteException e) {
        ThrowableExtension.printStackTrace(e);
      } 
    } 
  }
  
  public static void sendInfo(int arg1, MicconnectInfo info) {
    IMicconnectManager controller = null;
    try {
      controller = RoomSession2.getMicConnect();
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    } 
    if (controller != null)
      try {
        controller.sendInfo(arg1, info);
      } catch (RemoteException e) {
        ThrowableExtension.printStackTrace(e);
      }  
  }
  
  public static void sendEmpty() {
    IMicconnectManager controller = null;
    try {
      controller = RoomSession2.getMicConnect();
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    } 
    if (controller != null)
      try {
        controller.sendEmpty();
      } catch (RemoteException e) {
        ThrowableExtension.printStackTrace(e);
      }  
  }
  
  public static void sendWithListener(long arg1, int arg3, int arg4, int arg5, int arg6, int arg7, NotifyPCSmallFramePosListener listener) {
    IMicconnectManager controller = null;
    try {
      controller = RoomSession2.getMicConnect();
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    } 
    if (controller != null)
      try {
        // The manager takes arg3 first and arg1 second, the reverse of this method's order; the
        // listener is wrapped in LongIntsHandler.
        controller.sendWithListener(arg3, arg1, arg4, arg5, arg6, arg7, new LongIntsHandler(listener));
      } catch (RemoteException e) {
        ThrowableExtension.printStackTrace(e);
      }  
  }
}
