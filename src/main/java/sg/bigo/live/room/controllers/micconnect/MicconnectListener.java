/*
 * Callbacks for seat and mic events; the notifier runnables in this package call them only after
 * checking that the listener is non-null.
 */
package sg.bigo.live.room.controllers.micconnect;

public interface MicconnectListener {
  void onSeatFree(int i);
  
  void onSeatBusy(int i);
  
  void onSeatChanged(int i);
  
  void onSeatUpdate(int i, int j, int k);
  
  void onSeatStatus(short s, int i);
  
  void onMicStatus(short s, int i1, int i2);
  
  void onMicJoin(short s, int i1, int i2, int i3);
  
  void onMicStateChanged(short s, int i1, int i2, int i3, int i4, boolean z);
  
  void onRoleChanged(boolean z1, boolean z2);
}
