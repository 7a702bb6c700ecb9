/*
 * Keeps a static map from a registered file name to its asset name, load type and a sequential id,
 * filled with two entries when the class loads.
 */
package sg.bigo.game.sound;

import java.util.HashMap;
import java.util.Map;

public class SoundRegistry {

    static final class Entry {
        public String fileName;
        public String assetName;

        public int loadType;

        public int soundId;
    }

    private static final Map<String, Entry> entries = new HashMap<>();

    public static void register(String fileName, String assetName, int loadType) {
        Entry entry = new Entry();
        entry.fileName = fileName;
        entry.assetName = assetName;
        entry.loadType = loadType;
        // Ids follow the map size, so "1bg_music.aac" gets 1 and "1button.aac" gets 2; registering
        // an existing name again replaces its entry with id size plus one, here 3.
        entry.soundId = entries.size() + 1;// 从1 开始
        entries.put(fileName, entry);
    }

    static {
        register("1bg_music.aac", "bg_music.aac", 1);
        register("1button.aac", "button.aac", 1);
    }

    public static Map<String, Entry> getEntries() {
        return entries;
    }

    public static int getSoundId(String fileName) {
        Entry entry = entries.get(fileName);
        // Unregistered names give 0.
        return entry == null ? 0 : entry.soundId;
    }

    public static String getAssetName(String fileName) {
        return entries.containsKey(fileName) ? entries.get(fileName).assetName : fileName;
    }

}
