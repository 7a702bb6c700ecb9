/*
 * Stand-in for the app's prebuilt native libraries (the board engine "venus" and its runtime, the
 * media engine, xlog), which can't be had here. The build compiles this file once per library name
 * (pom.xml, target/native/lib<name>.so) so that System.loadLibrary finds a library of that name on
 * this machine's architecture. It holds no code: the native methods that the app calls are answered by
 * the Java stand-ins in stubs/ (Robolectric shadows named in robolectric.properties).
 */
int standin_library_loaded = 1;
