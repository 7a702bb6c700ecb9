/*
 * Describes one field of a test data structure by name and type string, and holds the input
 * entered for it. That input is a single value, a list, a map, or child MetaLines for a data type.
 * It is Serializable so it can travel in a Bundle.
 */
package sg.bigo.game.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetaLine implements Serializable {

    public String name;
    public String type;

    public boolean isInner = false;

    public boolean isRes = false;

    public String value; // Ordinary type value

    public List<String> valueList = new ArrayList<>(); // List type value
    public Map<String, String> valueMap = new HashMap<>(); // Map type value

    public Map<String, Map<String,String>> innerData = new HashMap<>();

    // Child nodes of a data type
    public List<MetaLine> innerMeta = new ArrayList<>();

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("name:").append(name);
        result.append(" type:").append(type);
        result.append(" value:").append(value);
        // Each child's text follows the parent's value with a tab in front, e.g. "name:a type:t
        // value:v innerMeta:\n\tname:b ...".
        if (innerMeta.size() > 0) {
            result.append(" innerMeta:\n");
            for (MetaLine meta : innerMeta) {
                result.append("\t").append(meta.toString());
            }
        }
        return result.toString();
    }
}
