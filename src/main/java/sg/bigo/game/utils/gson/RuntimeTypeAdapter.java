/*
 * Handles a polymorphic base type by passing each object through the delegate adapter of its
 * concrete subtype. read parses the whole object as a tree, takes the label from the factory's
 * type field and looks up the delegate in labelToDelegate. write looks up the delegate by runtime
 * class and, unless the factory keeps the type field, rebuilds the object with the label in front.
 * The factory's typeFieldName, maintainType, baseType and subtypeToLabel are read on each call.
 */
package sg.bigo.game.utils.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * The adapter RuntimeTypeAdapterFactory makes for its base type: the object's type field names
 * the subtype whose adapter reads it, and writing puts the subtype's label in that field.
 */
final class RuntimeTypeAdapter<R> extends TypeAdapter<R> {
    /**
     * A plain Gson adapter that moves JSON trees to and from the stream, shared by every instance.
     */
    private static final TypeAdapter<JsonElement> ELEMENTS = new Gson().getAdapter(JsonElement.class);

    private final RuntimeTypeAdapterFactory<?> factory;
    private final Map<String, TypeAdapter<JsonElement>> labelToDelegate;
    private final Map<Class<?>, TypeAdapter<JsonElement>> subtypeToDelegate;

    RuntimeTypeAdapter(RuntimeTypeAdapterFactory<?> factory, Map<String, TypeAdapter<JsonElement>> labelToDelegate,
                       Map<Class<?>, TypeAdapter<JsonElement>> subtypeToDelegate) {
        this.factory = factory;
        this.labelToDelegate = labelToDelegate;
        this.subtypeToDelegate = subtypeToDelegate;
    }

    @SuppressWarnings("unchecked")
    @Override
    public R read(JsonReader in) throws IOException {
        // Reads the whole value first, because the label can sit after the fields it decides on. A
        // non-object value throws here.
        JsonObject object = ELEMENTS.read(in).getAsJsonObject();
        // With maintainType the label stays in the object, so the subtype's adapter sees it too;
        // otherwise it is removed before the delegate reads the object.
        JsonElement label = factory.maintainType ? object.get(factory.typeFieldName) : object.remove(factory.typeFieldName);
        if (label == null) {
            throw new JsonParseException("cannot deserialize " + factory.baseType + " because it does not define a field named " + factory.typeFieldName);
        }
        TypeAdapter<JsonElement> delegate = labelToDelegate.get(label.getAsString());
        if (delegate == null) {
            throw new JsonParseException("cannot deserialize " + factory.baseType + " subtype named " + label.getAsString());
        }
        // The delegate turns the tree into the subtype, and the cast to R is unchecked.
        return (R) delegate.fromJsonTree(object);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void write(JsonWriter out, R value) throws IOException {
        Class<?> type = value.getClass();
        // The lookup is by exact class, so an unregistered subclass of a registered subtype is
        // rejected below.
        TypeAdapter<JsonElement> delegate = subtypeToDelegate.get(type);
        if (delegate == null) {
            throw new JsonParseException("cannot serialize " + type.getName() + ": it is no registered subtype");
        }
        JsonObject object = ((TypeAdapter) delegate).toJsonTree(value).getAsJsonObject();
        if (!factory.maintainType) {
            // A subtype field with the same name would collide with the label, so it is refused.
            if (object.has(factory.typeFieldName)) {
                throw new JsonParseException("cannot serialize " + type.getName() + " because it already defines a field named " + factory.typeFieldName);
            }
            // A fresh object puts the label first and then copies the delegate's fields in their
            // order, for example {"type":"circle","r":1}.
            JsonObject labelled = new JsonObject();
            labelled.add(factory.typeFieldName, new JsonPrimitive(factory.subtypeToLabel.get(type)));
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                labelled.add(e.getKey(), e.getValue());
            }
            object = labelled;
        }
        ELEMENTS.write(out, object);
    }
}
