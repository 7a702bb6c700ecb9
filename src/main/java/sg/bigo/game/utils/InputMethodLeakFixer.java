/*
 * Uses reflection to null out view-holding fields of the InputMethodManager when those views
 * belong to the given context, so the manager stops referencing them. The field names are visited
 * in a fixed order. A missing field or any reflection error is printed, and the loop moves on to
 * the next name.
 */
package sg.bigo.game.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodLeakFixer {

    public static void clearInputMethodReferences(Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                for (String filedName: new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"}) {
                    try {
                        Field field = imm.getClass().getDeclaredField(filedName);
                        if (!field.isAccessible()) {
                            field.setAccessible(true);
                        }
                        Object obj_get = field.get(imm);
                        // Null and non-View values are left untouched and the loop continues; only
                        // a View whose context is the very same object as the argument is cleared.
                        if (obj_get != null && obj_get instanceof View) {
                            if (((View) obj_get).getContext() == context) {
                                field.set(imm, null);
                            } else {
                                // the view belongs to another context, leave the rest alone
                                return;
                            }
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        }
    }
}
