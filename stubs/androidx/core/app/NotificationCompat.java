// Stands in for AndroidX core's NotificationCompat (not served; the app itself uses the support
// library's): Play services' GoogleApiAvailability names these types in its error notification,
// so they must exist for the availability check to load. Nothing here is called.
package androidx.core.app;

public class NotificationCompat {

    public static class Builder {
    }

    public abstract static class Style {
    }

    public static class BigTextStyle extends Style {
    }
}
