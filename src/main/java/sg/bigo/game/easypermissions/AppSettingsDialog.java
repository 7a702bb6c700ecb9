/*
 * Builder reads the rationale from a string resource, defaulting to rationale_ask_again, and fixes
 * the buttons to the platform's OK and Cancel texts before build creates the object. show puts up
 * an alert whose positive button calls onClick on this object; the negative button only dismisses
 * it. The three texts go through a Parcel in one fixed order, which the Parcel constructor and
 * writeToParcel must share.
 */
package sg.bigo.game.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import sg.bigo.chickfight.R;

/**
 * Shown once a permission was denied for good: it explains why the app needs it, and its positive
 * button opens the app's page in the system settings, the one place it can still be granted.
 */
public class AppSettingsDialog implements Parcelable, DialogInterface.OnClickListener {
    /**
     * The platform's hook for rebuilding instances from a Parcel.
     */
    public static final Parcelable.Creator<AppSettingsDialog> CREATOR = new AppSettingsDialogCreator();

    private final String rationale;
    private final String positiveButton;
    private final String negativeButton;
    /**
     * Set only by the private constructor that Builder uses; show and onClick both need it.
     */
    private Context context;

    /**
     * Reads the texts in the order writeToParcel writes them: rationale, positive, negative.
     */
    AppSettingsDialog(Parcel in) {
        rationale = in.readString();
        positiveButton = in.readString();
        negativeButton = in.readString();
    }

    private AppSettingsDialog(Context context, String rationale, String positiveButton, String negativeButton) {
        this.context = context;
        this.rationale = rationale;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, this)
                .setNegativeButton(negativeButton, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package URI names this app, so the settings screen opens on this app's own details
        // page.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rationale);
        dest.writeString(positiveButton);
        dest.writeString(negativeButton);
    }

    public static class Builder {
        private final Context context;
        @StringRes
        private int rationale = R.string.rationale_ask_again;

        public Builder(@NonNull Activity activity) {
            this.context = activity;
        }

        public Builder(@NonNull Fragment fragment) {
            // Takes the fragment's activity as the context, so the fragment must be attached when
            // the Builder is made.
            this.context = fragment.getActivity();
        }

        public Builder setRationaleMessage(@StringRes int rationale) {
            this.rationale = rationale;
            return this;
        }

        public AppSettingsDialog build() {
            // The texts are resolved to strings here, so the built dialog holds no resource ids.
            return new AppSettingsDialog(context, context.getString(rationale),
                    context.getString(android.R.string.ok), context.getString(android.R.string.cancel));
        }
    }
}
