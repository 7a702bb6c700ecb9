package sg.bigo.game.utils.gson;

/**
 * Working with Gson,provide the basic type of support for the final result
 * of the Json data structure.
 *
 */
public class JsonText {

  /**
   * Holds the raw JSON of the element. A string keeps its quotes, so "abc" is stored with the
   * quotes.
   */
  public String value;

  public JsonText(String text) {
    value = text;
  }

}
