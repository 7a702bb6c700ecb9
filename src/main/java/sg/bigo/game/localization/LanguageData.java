/*
 * Maps a language code to a two-element array holding that language's display name and a sample
 * text, which are used for rendering checks.
 */
package sg.bigo.game.localization;

public class LanguageData {
    public static final String[] LANGUAGE_NAMES = new String[]{"english", "हिन्दी", "简体"};
    public static final String[] LANGUAGE_SAMPLES = new String[]{"helloworld", "सत्यापन", "中文"};

    public static String[] getSampleStrings(String code) {
        String[] sampleStrings = null;
        // Only "hi" has its own pair; any other code, including "en", gets the English pair, and a
        // null code throws NullPointerException from the string switch.
        switch (code) {
            case "hi":
                sampleStrings = new String[]{LANGUAGE_NAMES[1]
                        , LANGUAGE_SAMPLES[1]};
                break;
            case "en":
            default:
                sampleStrings = new String[]{LANGUAGE_NAMES[0]
                        , LANGUAGE_SAMPLES[0]};
                break;

        }
        return sampleStrings;
    }
}
