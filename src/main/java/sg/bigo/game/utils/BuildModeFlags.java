/*
 * Derives build-mode flags once, when the class loads, from the integer value of
 * EntConstants.CODE_ZERO_A, and exposes them through static getters.
 */
package sg.bigo.game.utils;

import android.content.Context;
import android.util.SparseBooleanArray;

import sg.bigo.entframework.EntConstants;
import sg.bigo.log.LevelLogFacade;

public class BuildModeFlags {

  public static final boolean debugMode;
  public static final boolean previewMode;
  private static int currentMode;
  private static boolean initialized;
  public static final SparseBooleanArray sparseFlags;
  public static final SparseBooleanArray sparseSettings;

  static {
    // A value of 0 sets debugMode and 2 sets previewMode, so at most one of them is true. Any
    // other value, for example 1, leaves both false, and isDebugOrPreview() then returns false.
    debugMode = (EntConstants.CODE_ZERO_A.intValue() == 0);
    previewMode = (EntConstants.CODE_ZERO_A.intValue() == 2);
    LevelLogFacade.debug("YYDebug", "BUILD_MODE = [" + EntConstants.CODE_ZERO_A + "]");
    currentMode = -1;
    initialized = false;
    sparseFlags = new SparseBooleanArray();
    sparseSettings = new SparseBooleanArray();
  }

  public static boolean isDebugMode() {
    return debugMode;
  }

  public static boolean isPreviewMode() {
    return previewMode;
  }

  public static boolean isDebugOrPreview() {
    return isDebugMode() || isPreviewMode();
  }

  public static void setup(Context context, int s, boolean on) {
  }
}
