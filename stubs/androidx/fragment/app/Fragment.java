// Stands in for AndroidX fragment's Fragment (not served; the app itself uses the support
// library's): Play services' GooglePlayServicesUtil names it in showErrorDialogFragment, so it must
// exist for that class to initialise when Facebook's attribution code looks it up. Nothing here is called.
package androidx.fragment.app;

public class Fragment {
}
