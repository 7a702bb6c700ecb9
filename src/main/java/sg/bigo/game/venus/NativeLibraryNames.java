/*
 * Names the native libraries, in the order the loaders load them.
 */
package sg.bigo.game.venus;

public class NativeLibraryNames {
    public static String[] getLibraryNames() {
        String[] libArray = new String[]{"gnustl_shared", "sdkLog", "sharedcontext", "luajit", "venus"};

        return libArray;
    }
}
