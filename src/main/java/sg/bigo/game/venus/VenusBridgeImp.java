/*
 * Supplies the app's TaskHandler. runTask first offers each task to the registered custom handlers
 * in order, then handles image download (100), a key/value check (101), and room push registration
 * and removal (102, 103) itself. Image downloads finish on a single background executor and call
 * the task callback with the result, while room pushes are delivered through RoomPushSubscriber
 * instances kept per uri. A false return sends the task back to VenusBridge.handleTask's built-in
 * handling, which reports unknown types as failures.
 */
package sg.bigo.game.venus;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import sg.bigo.common.AppState;
import sg.bigo.common.BitmapUtils;
import sg.bigo.common.FileUtils;
import sg.bigo.entcommon.image.BitmapDecoder;
import sg.bigo.game.room.RoomBroadcastManager;
import sg.bigo.game.room.RoomPushHandler;
import sg.bigo.game.venus.json.JsonProto;
import sg.bigo.game.venus.image.ImageLoader;
import sg.bigo.log.LogFacade;

public class VenusBridgeImp implements VenusBridge.TaskHandler {
  private static final String TAG = "VenusBridgeImp";

  /**
   * Consulted in list order under the instance lock by runCustomHandlers; the first handler
   * returning true claims the task.
   */
  private static List <CustomTaskHandler> customHandlers =  new ArrayList<>();
  /**
   * Maps each registered room push uri to its subscriber, so 103 can remove it and 102 can refuse
   * a second registration of the same uri.
   */
  private static ConcurrentHashMap<Integer, RoomPushHandler<JsonProto>> roomPushSubscriptions =
      new ConcurrentHashMap<>();
  /**
   * One thread runs every download continuation, so images are decoded and saved one at a time.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();

  /**
   * The holder class defers creating the instance until getInstance is first called, and class
   * initialisation makes that happen once.
   */
  private static class SingletonHolder {

    private static final VenusBridgeImp INSTANCE = new VenusBridgeImp();
  }

  public static VenusBridgeImp getInstance() {
    return VenusBridgeImp.SingletonHolder.INSTANCE;
  }

  private VenusBridgeImp() {
  }

  public interface CustomTaskHandler {
    /**
     * @return true if taskCallback would be returned later.
     */
    boolean handleTask(int opId, int opType, JSONObject jsonObject,
        VenusBridge.TaskCallback taskCallback);
  }

  @Override
  public String getRootPath() {
    return VenusManager.getStorageDir(AppState.getAppContext()).getAbsolutePath() + File.separator +
        VenusManager.getRootDirName();
  }

  @Override
  public boolean runTask(int opId, int opType, String jsonString,
      VenusBridge.TaskCallback taskCallback) {

    // Starts true; any branch that rejects the task or does not own it sets it to false.
    boolean runResult = true;
    try {
      JSONObject jsonObject = new JSONObject(jsonString);

      //注册的任务处理器优先处理
      boolean handled = runCustomHandlers(opId, opType, jsonObject, taskCallback);
      if (!handled) {
        switch (opType) {
          case 100: {
            String url = jsonObject.optString("url", "");
            // size and radius default to -1, which downloadImage treats as no scaling and no
            // rounding.
            int size = jsonObject.optInt("size", -1);
            int radius = jsonObject.optInt("radius", -1);
            String dest = jsonObject.optString("dest", "");

            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dest)) {
              runResult = false;
              Log.e(TAG, "download image param is empty");
            } else {
              String basePath = getRootPath();
              // dest becomes an absolute path under the root and is refused if it resolves outside
              // it, as ../x would.
              dest = basePath + File.separator + dest;
              if (isInsideDir(basePath, dest)) {
                downloadImage(opId, url, size, radius, dest, taskCallback);
              } else {
                runResult = false;
                Log.e(TAG, "download image dest is out of root");
              }
            }
            break;
          }
          case 101: {
            String key = jsonObject.optString("key", "");
            String value = jsonObject.optString("value", "");

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
              runResult = false;
              Log.e(TAG, "save data param is empty");
            }

            break;
          }
          case 102: {
            // room push tasks never count as handled
            runResult = false;
            int push_uri = jsonObject.optInt("uri", 0);
            String meta = jsonObject.optString("data_meta", "");

            if (push_uri == 0 || TextUtils.isEmpty(meta)) {
              LogFacade.error(TAG, "register room push but uri or meta is empty");
            } else {
              // A second registration of a uri keeps the first subscriber and its opId, and the
              // new opId gets no report.
              if (roomPushSubscriptions.containsKey(push_uri)) {
                LogFacade.error(TAG, "room push uri registered already");
              } else {
                RoomPushSubscriber broadcastListener = new RoomPushSubscriber(this, opId, push_uri, meta);
                RoomBroadcastManager.getInstance().addListener(broadcastListener);
                roomPushSubscriptions.put(push_uri, broadcastListener);
              }
            }
            break;
          }
          case 103: {
            // room push tasks never count as handled
            runResult = false;
            int push_uri = jsonObject.optInt("uri", 0);
            if (push_uri == 0) {
              LogFacade.error(TAG, "unregister room push but uri is empty");
            } else {
              // An unknown uri is ignored. Removal from the broadcast manager and from the map
              // happen together, so the uri can be registered again.
              RoomPushHandler<JsonProto> listener = roomPushSubscriptions.get(push_uri);
              if (listener != null) {
                RoomBroadcastManager.getInstance().removeListener(listener);
                roomPushSubscriptions.remove(push_uri);
              }
            }
            break;
          }
          default:
            runResult = false;
            Log.d(TAG, "not support in custom task opType:" + opType);
            break;
        }
      }

    } catch (Exception ex) {
      // Any exception, including malformed JSON or one thrown by a custom handler, returns false
      // so handleTask falls back to its built-in handling.
      Log.e(TAG, "do task run e:" + ex.getLocalizedMessage());
      runResult = false;
    }
    return runResult;
  }

  /**
   * Stops at the first handler returning true, and returns false when the list is empty or no
   * handler claims the task.
   */
  private synchronized boolean runCustomHandlers(int opId, int opType, JSONObject jsonObject,
      VenusBridge.TaskCallback taskCallback) {
    boolean handled = false;
    Iterator<CustomTaskHandler> it = customHandlers.iterator();
    while (it.hasNext()) {
      CustomTaskHandler handler = it.next();
      handled = handler.handleTask(opId, opType, jsonObject, taskCallback);

      if (handled) {
        //已经处理
        break;
      }
    }

    return handled;
  }

  /**
   * Canonical paths resolve '..' and links, and the trailing separator in the prefix keeps a
   * sibling such as root2 from matching root. An IOException propagates to runTask's catch and
   * fails the task.
   */
  private static boolean isInsideDir(String dirPath, String path) throws IOException {
    String base = new File(dirPath).getCanonicalPath();
    String target = new File(path).getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return target.equals(base) || target.startsWith(prefix);
  }

  private void downloadImage(int opId, String url, int size, int radius, String dest,
      VenusBridge.TaskCallback taskCallback) {

    ImageLoader.loadImage(url).continueWith((task) -> {
      int cornerRadius = radius;
      Log.d(TAG, "[app-task] download image finish thread:" + Thread.currentThread().getId());

      String path = null;
      if (task.getResult() != null) {
        path = task.getResult().get(url);
      }

      boolean result;
      if (TextUtils.isEmpty(path)) {
        result = false;
        Log.d(TAG, "[app-task] download image finish, but path is empty");
      } else {
        Log.d(TAG, "[app-task] download image to path:" + path);
        File file = new File(dest);

        // An existing dest counts as success without decoding, so repeat requests reuse the first
        // result.
        if (file.exists()) {
          result = true;
          Log.d(TAG, "[app-task] file exist:" + file.getAbsolutePath());
        } else {
          // The corner radius is capped at half the size; for example, size 100 and radius 80 give
          // 50.
          if (size > 0) {
            if (cornerRadius > (size / 2)) {
              cornerRadius = (size / 2);
            }
          }

          Bitmap bitmap = null;
          try {
            if (path.startsWith("res://")) {
              int resInt = Integer.parseInt(path.substring("res://".length()));
              int resWidth = (size > 0) ? size : -1;
              int resHeight = (size > 0) ? size : -1;
              bitmap = BitmapDecoder.decodeResource(resInt, resWidth, resHeight);
            } else if (path.startsWith("assets://")) {
              bitmap = BitmapDecoder.decodeAsset(path.substring("assets://".length()));
            } else {
              int maxWidth = (size > 0) ? size : -1;
              int maxHeight = (size > 0) ? size : -1;
              bitmap = BitmapDecoder.decodeFile(new File(path), maxWidth, maxHeight);
            }
          } catch (Exception e) {
            Log.e(TAG, "[app-task] decode image e:" + e.getLocalizedMessage());
          }

          // The decoders receive size only as a bound, or none for assets, so the bitmap is scaled
          // to exactly size by size here.
          if (size > 0 && bitmap != null) {
            bitmap = BitmapUtils.scaleBitmap(bitmap, size, size);
          }

          if (cornerRadius > 0 && bitmap != null) {
            bitmap = BitmapUtils.roundCorners(bitmap, cornerRadius);
          }

          if (bitmap != null) {
            Log.d(TAG, "[app-task] will save bitmap to file:" + file.getAbsolutePath());
            if (file.getParentFile() != null) {
              FileUtils.mkdirs(file.getParentFile());
            } else {
              FileUtils.createFile(file);
            }
            result = BitmapUtils.saveToFile(bitmap, file, Bitmap.CompressFormat.PNG);
          } else {
            //将原图保存
            Log.d(TAG, "[app-task] will rename origin file to rst");
            // When decoding yields no bitmap, the loaded file itself is moved to dest unprocessed,
            // and the result of the move is the task result.
            File srcFile = new File(path);
            result = srcFile.renameTo(file);
          }
        }
      }

      return result;
    }, executor).onSuccess((task) -> {
      // Content is null for image tasks, so only the boolean result reaches the engine.
      taskCallback.onTaskFinished(opId, task.getResult(), null);
      return null;
    });
  }
}
