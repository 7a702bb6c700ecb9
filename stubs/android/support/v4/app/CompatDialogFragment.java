// Stand-in for android.support.v4.app.CompatDialogFragment, which no served support artifact
// holds: the support DialogFragment the project's dialog base extends.
package android.support.v4.app;

public class CompatDialogFragment extends DialogFragment {
}
