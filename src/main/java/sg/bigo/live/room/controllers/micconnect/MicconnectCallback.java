/*
 * Base receiver for mic-link events; every hook does nothing by default, so a subclass overrides
 * only the events it needs and the rest are dropped.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.Message;

import com.lorlator.mobile.videosdk.YYVideo;

public abstract class MicconnectCallback {
  public void onFailed(int resultCode) {
  }
  
  public void onSuccess(int resultCode) {
  }
  
  public void onCancel() {
  }
  
  public void onMessage(Message msg) {
  }
  
  public void onDismiss() {
  }
  
  /**
   * Returns null unless overridden, so callers must cope with missing text.
   */
  public String getText() {
    return null;
  }
  
  public void onReady() {
  }

  public void onVideoEvent(YYVideo.z ev) {
  }

  public void onTimeout(int seat) {
  }

  public void onProgress(int percent) {
  }

  public void onStart() {
  }

  public void onStop() {
  }

  public void onChecked(boolean selected) {
  }

  public void onAttach() {
  }

  public void onToggle(boolean isOpen) {
  }

  public void onDetach() {
  }
  
  public void onEvent(long idMax, int type, String data, int idMin) {
  }
  
  public void onResultCode(boolean result, int resultCode) {
  }
}
