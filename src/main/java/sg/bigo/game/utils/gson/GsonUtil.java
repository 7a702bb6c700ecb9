/*
 * Shares one Gson instance built with two custom adapters and wraps it in helpers that turn null
 * input or syntax errors into fallback values rather than exceptions. The instance lives in a
 * nested holder class, so it is built on the first getGson call through class initialization,
 * which the JVM runs once.
 */
package sg.bigo.game.utils.gson;

import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import sg.bigo.game.utils.format.Strings;

public class GsonUtil {

  private static final class GsonHolder {

    /**
     * Keeps the raw JSON text of whatever element it receives; for example, the object {"a":1} is
     * stored as that text, and a JSON string "x" keeps its quotes.
     */
    static JsonDeserializer<JsonText> textDeserializer = (element, type, context) -> {
      return new JsonText(element.toString());
    };

    // Whole-number doubles are written without a fraction part.
    static JsonSerializer<Double> doubleSerializer = (src, typeOfSrc, context) -> {
      // For example, 3.0 is written as 3, while 2.5 keeps its fraction.
      if (src == src.longValue()) {
        return new JsonPrimitive(src.longValue());
      } else {
        return new JsonPrimitive(src);
      }
    };

    static Gson gson =
        new GsonBuilder().registerTypeAdapter(JsonText.class, textDeserializer)
            .registerTypeAdapter(Double.class, doubleSerializer).create();
  }

  public static Gson getGson() {
    return GsonHolder.gson;
  }

  /**
   * A null object gives an empty string rather than the text null.
   */
  public static String toJson(Object object) {
    if (object != null) {
      return getGson().toJson(object);
    } else {
      return "";
    }
  }

  /**
   * Returns null and logs the error if the json is not a valid representation of the type.
   */
  @Nullable
  public static <T> T fromJson(String json, Class<T> classOfT) {
    // Only JsonSyntaxException is caught and logged with the input and the target class name; any
    // other exception from Gson reaches the caller.
    try {
      T targetModel = getGson().fromJson(json, classOfT);

      return targetModel;
    } catch (JsonSyntaxException exp) {
      Log.e("GsonUtil", Strings.format("fromJson[json=%s, className=%s, errorMsg=%s]",
          new Object[]{json, classOfT.getSimpleName(), exp.getMessage()}));
    }
    return null;
  }

  /**
   * Same as the Class overload but for generic types such as those built with TypeToken; the log
   * names the type through String.valueOf.
   */
  @Nullable
  public static <T> T fromJson(String json, Type typeOfT) {
    try {
      T targetModel = getGson().fromJson(json, typeOfT);

      return targetModel;
    } catch (JsonSyntaxException exp) {
      Log.e("GsonUtil", Strings.format("fromJson[json=%s, className=%s, errorMsg=%s]",
          new Object[]{json, String.valueOf(typeOfT), exp.getMessage()}));
    }
    return null;
  }
}
