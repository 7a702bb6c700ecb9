/*
 * Routes engine tasks given as JSON to their handlers and reports each result back to the native
 * side through JNIProxy. init must run first: it stores the context and the app's TaskHandler, and
 * hooks the shared JsonProtoCache so every task it delivers goes to handleTask. handleTask reads
 * opType and offers the task to the TaskHandler. Otherwise it runs the built-in text rendering,
 * send-proto and push registration tasks, whose callbacks finish through reportTaskFinish or
 * reportTaskResult.
 */
package sg.bigo.game.venus;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.game.venus.json.JsonProtoUtils;
import sg.bigo.game.venus.image.TextBitmapUtils;
import sg.bigo.game.venus.image.TextStyle;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.listener.LinkdConnListener;

public class VenusBridge {

  private static final String TAG = "VenusBridge";

  private static Context appContext;
  private static TaskHandler taskHandler;
  /**
   * Package-visible so TaskProtoCallback can re-queue cached send-proto tasks or mark them
   * finished; null until init runs.
   */
  static JsonProtoCache dispatcher;


  public static void init(Context context, TaskHandler handler) {
    appContext = context;
    taskHandler = handler;
    dispatcher = JsonProtoCache.getInstance(appContext);

    // The listener returns true for every task, so each delivered task counts as accepted; the
    // outcome is reported separately by handleTask and its callbacks.
    dispatcher.setListener((opId, jsonString) ->{

      handleTask(opId, jsonString);
      return true;
    });

    TextBitmapUtils.setContext(context);
  }

  public static LinkdConnListener getDispatcher() {
    return dispatcher;
  }

  /**
   *  在sendProto调用前可能失败时，调用reportTaskResult
   *  在回调函数Callback中调用reportTaskFinish
   *
   *  建议handleTask一般仅做参数解析，具体耗时，尤其是网络操作的任务放到主循环之外执行
   */
  static void handleTask(int opId, String jsonString) {

    if (taskHandler == null) {
      reportTaskResult(opId, false);
      return;
    }

    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      // opType defaults to -1 when absent, and that value is rejected. Any other value is first
      // offered to taskHandler.runTask, and a true return means the handler will call
      // reportTaskFinish itself.
      int opType = jsonObject.optInt("opType", -1);

      //判断是否app扩展任务
      if (opType < 0) {
        //error param
        Log.e(TAG, "[app-task] not support opType:" + opType);
        reportTaskResult(opId, false);
      } else if (taskHandler.runTask(opId, opType, jsonString, VenusBridge::reportTaskFinish)) {
        //扩展任务
      } else if (opType == 1) {

        //引擎常规任务
        Log.d(TAG, "[app-task] do task render text, op:" + opId);
        // Text rendering: width and height are read into size and radius and, like fontSize, must
        // be non-negative. A missing color channel reads as -1, which makes renderText use 255 for
        // all four channels.
        String str = jsonObject.optString("str", "");
        String dest = jsonObject.optString("dest", "");
        String fontName = jsonObject.optString("fontName", "");

        int size = jsonObject.optInt("width", -1);
        int radius = jsonObject.optInt("height", -1);
        int fontSize = jsonObject.optInt("fontSize", -1);
        int color_r = jsonObject.optInt("color_r", -1);
        int color_g = jsonObject.optInt("color_g", -1);
        int color_b = jsonObject.optInt("color_b", -1);
        int color_a = jsonObject.optInt("color_a", -1);
        int alignment = jsonObject.optInt("alignment", -1);
        boolean single_line = jsonObject.optBoolean("single_line", false);


        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(dest)
            || size < 0 || radius < 0 || fontSize < 0) {
          //error param
          LogFacade.error(TAG, "[app-task] render text param is empty, opId:" + opId);
          reportTaskResult(opId, false);
        } else {
          String basePath = taskHandler.getRootPath();
          // dest is relative to the handler's root path and must resolve inside it, so a dest such
          // as ../x is refused with a failure report.
          String root = basePath + File.separator + dest;
          File file = new File(root);

          if (!isInsideDir(basePath, root)) {
            LogFacade.error(TAG, "[app-task] render text dest is out of root, opId:" + opId);
            reportTaskResult(opId, false);
          } else if (file.exists()) {
            // An existing file counts as success without re-rendering, so repeated requests for
            // the same dest reuse the first image.
            Log.d(TAG, "[app-task] file exist, opId:" + opId + " file:" + file.getAbsolutePath());
            reportTaskResult(opId, true);
          } else {
            renderText(opId, fontName, fontSize, alignment, size, radius, single_line,
                color_r, color_g, color_b, color_a,
                str, file);
          }
        }
      } else if (opType == 2) {
        // Send-proto task: all five request and response fields must be present. The cache flag
        // makes a timeout or error re-queue the task rather than fail it.
        int req_uri = jsonObject.optInt("req_uri", 0);
        String req_meta = jsonObject.optString("req_meta", "");
        String req_data = jsonObject.optString("req_data", "");
        int res_uri = jsonObject.optInt("res_uri", 0);
        String res_meta = jsonObject.optString("res_meta", "");
        boolean req_cache = jsonObject.optBoolean("cache", false);

        if (req_uri == 0 || TextUtils.isEmpty(req_meta) ||
            res_uri == 0 || TextUtils.isEmpty(res_meta) ||
            TextUtils.isEmpty(req_data)) {
          LogFacade.error(TAG, "[app-task] register push but uri or meta or data is empty");
          reportTaskResult(opId, false);
        } else {
          TaskProtoCallback callback =
              new TaskProtoCallback(opId, req_cache, jsonString);
          JsonProtoUtils.sendProto(req_uri, req_meta, req_data,
              res_uri, res_meta, callback);
        }
      } else if (opType == 3) {
        // Push registration: the callback reports every push on this uri under the registering
        // opId.
        int push_uri = jsonObject.optInt("uri", 0);
        String meta = jsonObject.optString("data_meta", "");

        if (push_uri == 0 || TextUtils.isEmpty(meta)) {
          LogFacade.error(TAG, "[app-task] register push but uri or meta is empty");
          reportTaskResult(opId, false);
        } else {
          TaskPushCallback callback = new TaskPushCallback(opId);
          JsonProtoUtils.registerPush(push_uri, meta, callback);
        }
      } else if (opType == 4) {
        // Push unregistration reports nothing, whether or not the uri is present.
        int push_uri = jsonObject.optInt("uri", 0);
        if (push_uri == 0) {
          LogFacade.error(TAG, "[app-task] unregister push but uri is empty");
        } else {
          JsonProtoUtils.unregisterPush(push_uri);
        }
      } else if (opType != 102 && opType != 103) {
        // The handler declines room push tasks (102, 103) on purpose: a registration reports
        // each push later under its opId, and an unregistration reports nothing.
        Log.e(TAG, "[app-task] not support opType:" + opType);
        reportTaskResult(opId, false);
      }
    } catch (JSONException ex) {
      Log.e(TAG, "[app-task] parse task json e:" + ex.getLocalizedMessage());
      reportTaskResult(opId, false);
    }
  }


  /**
   * Same canonical-path containment test as in the other classes, but an unresolvable path returns
   * false instead of throwing, which handleTask turns into a failure report.
   */
  private static boolean isInsideDir(String dirPath, String path) {
    try {
      String base = new File(dirPath).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return target.equals(base) || target.startsWith(prefix);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Fills a TextStyle from the task fields, passes its fields positionally to
   * TextBitmapUtils.createTextBitmap, and writes the bitmap as PNG to file. It reports failure
   * when no bitmap is produced, and otherwise reports the outcome of the write.
   */
  private static void renderText(final int opId, String fontName, int fontSize, int alignment,
      int size, int radius, boolean single_line,
      int color_r, int color_g, int color_b, int color_a,
      String inputText, File file) {


    Log.d(TAG, "[app-task] will gen bitmap for opId:" + opId + " text:" + inputText);

    TextStyle textStyle = new TextStyle();
    textStyle.text = fontName;
    textStyle.size = fontSize;

    // map the task's alignment code to the style's code
    if (alignment == 1) {
      textStyle.gravity = 1;
    } else if (alignment == 2) {
      textStyle.gravity = 3;
    } else if (alignment == 3) {
      textStyle.gravity = 2;
    } else {
      // Any code other than 1 to 3, including the -1 default, gets the same gravity as code 2.
      textStyle.gravity = 3;
    }

    textStyle.strokeColor = 3;

    //Shadow
    textStyle.shadow = new TextStyle.Shadow();
    textStyle.shadow.color = size;
    textStyle.shadow.radius = radius;

    //line spaces
    textStyle.spacing = 5;

    textStyle.bold = !single_line;

    //Max line
    textStyle.lineCount = 0;

    textStyle.offset = new TextStyle.Offset();
    // If any channel is negative, all four become 255, so a partly given color is not used.
    if (color_r < 0 || color_g < 0 || color_b < 0 || color_a < 0) {
      textStyle.offset.dz = 255;
      textStyle.offset.dy = 255;
      textStyle.offset.dx = 255;
      textStyle.maxWidth = 255;
    } else {
      textStyle.offset.dz = color_r;
      textStyle.offset.dy = color_g;
      textStyle.offset.dx = color_b;
      textStyle.maxWidth = color_a;
    }

    String text = inputText;
    // Only single-line text with a positive width is shortened, by TextBitmapUtils.ellipsizeText
    // using the width, font name and font size.
    if (size > 0 && single_line) {
      text = TextBitmapUtils.ellipsizeText(inputText, textStyle.shadow.color, textStyle.text, textStyle.size);
    }
    Bitmap bitmap = TextBitmapUtils.createTextBitmap(text, textStyle.text,
        textStyle.size,
        textStyle.offset.dz, textStyle.offset.dy, textStyle.offset.dx, textStyle.maxWidth,
        textStyle.gravity,
        textStyle.strokeColor,
        textStyle.shadow.color, textStyle.shadow.radius, textStyle.spacing,
        textStyle.bold,
        textStyle.lineCount);

    if (bitmap != null) {
      boolean success = false;
      try {
        file.getParentFile().mkdirs();
        file.deleteOnExit();
        Log.d(TAG, "[app-task] opId:" + opId + ", will write to file:" + file.getAbsolutePath());
        FileOutputStream out = new FileOutputStream(file, false);
        try {
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
          out.flush();
        } finally {
          out.close();
        }

        Log.d(TAG, "[app-task] opId:" + opId + ", write to file finished");

        success = true;
      } catch (FileNotFoundException ex) {
        Log.e(TAG, "[app-task] create image from TextView e:" + ex.getLocalizedMessage());
      } catch (IOException ex) {
        Log.e(TAG, "[app-task] create image from TextView e:" + ex.getLocalizedMessage());
      } finally {
        //recycle bitmap
        bitmap.recycle();
        // Reporting in finally means the report is made whether the write succeeded or threw;
        // success is set only after the stream has closed.
        reportTaskResult(opId, success);
      }
    } else {
      reportTaskResult(opId, false);
    }
  }

  public interface TaskCallback {

    void onTaskFinished(int opId, boolean success, String content);
  }

  /**
   * Implemented by the app to take tasks before the built-in ones. getRootPath is the base
   * directory that task dest paths are resolved against and confined to.
   */
  public interface TaskHandler{

    /**
     * @return true if taskCallback would be returned later.
     */
    boolean runTask(int opId, int opType, String jsonString, TaskCallback taskCallback);

    String getRootPath();
  }

  /**
   * Final step of every task report: forwards opId, success and content to the native engine
   * through JNIProxy.
   */
  public static void reportTaskFinish(int opId, boolean success, String content) {
    Log.d(TAG, "[app-task] doLuaCallback opId:" + opId + " success:" + success +
        " result:" + content);
    JNIProxy.getInstance().onAppTaskFinish(opId, success, content);
  }

  /**
   * For outcomes with no payload; the content sent is the empty string.
   */
  public static void reportTaskResult(int opId, boolean success) {
    reportTaskFinish(opId, success, "");
  }

}
