/*
 * A Gson factory that answers only for the exact base type. It builds one delegate adapter per
 * registered label and subtype and passes both lookup maps to RuntimeTypeAdapter.
 */
package sg.bigo.game.utils.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 运行时类型 解析器
 */
public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {
    Class<?> baseType;
    String typeFieldName;

    private Map<String, Class<?>> labelToSubtype;
    Map<Class<?>, String> subtypeToLabel;
    boolean maintainType;

    @SuppressWarnings("unchecked")
    @Override
    public <R> TypeAdapter<R> create(final Gson gson, TypeToken<R> type) {
        // Matches the exact raw type only; returning null lets Gson ask later factories, so a
        // subtype requested directly is not handled here.
        if (type.getRawType() != baseType) {
            return null;
        }

        final Map<String, TypeAdapter<JsonElement>> labelToDelegate
                = new LinkedHashMap<>();
        final Map<Class<?>, TypeAdapter<JsonElement>> subtypeToDelegate
                = new LinkedHashMap<>();
        for (Map.Entry<String, Class<?>> entry : labelToSubtype.entrySet()) {
            // getDelegateAdapter skips this factory, so the subtype's adapter does not loop back
            // into create.
            TypeAdapter<JsonElement> delegate
                    = gson.getDelegateAdapter(this, TypeToken.get((Class) entry.getValue()));
            labelToDelegate.put(entry.getKey(), delegate);
            subtypeToDelegate.put(entry.getValue(), delegate);
        }

        // nullSafe wraps the adapter so that a null value is written and read as JSON null without
        // reaching RuntimeTypeAdapter.
        return (TypeAdapter<R>) new RuntimeTypeAdapter(this,
                labelToDelegate, subtypeToDelegate
        ).nullSafe();
    }
}
