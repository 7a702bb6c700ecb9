/*
 * Tags a method with a permission request code; runtime retention keeps the tag readable through
 * reflection.
 */
package sg.bigo.game.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD) @Retention(RetentionPolicy.RUNTIME) public @interface PermissionRequest2 {
  int requestCode();
}
