/*
 * Plain mutable holder of text-style fields, with nested offset and shadow groups. It has no
 * behavior of its own.
 */
package sg.bigo.game.venus.image;

public class TextStyle {

    public static class Offset {
        public int dx;
        public int dy;
        public int dz;
    }

    public static class Shadow {
        public int radius;
        public int color;
    }

    public String text;
    public int size;
    public int strokeColor;

    public Offset offset;
    public Shadow shadow;
    public int gravity;
    public int maxWidth;
    public int lineCount;
    public boolean bold;
    public float spacing;

}
