/*
 * Shows the fragment_dialog layout as a title-less, full-screen dialog. After inflating,
 * onCreateView changes the dialog's window: background, no-title feature and full-screen flag.
 * This needs getDialog() to be non-null, so the fragment must be shown as a dialog, not embedded.
 */
package th.pelnovia.mmplay.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import th.pelnovia.mmplay.R;

public class DialogFragment extends androidx.fragment.app.DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(1));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return view;
    }
}
