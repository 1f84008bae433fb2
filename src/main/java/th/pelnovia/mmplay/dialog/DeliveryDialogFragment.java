package th.pelnovia.mmplay.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import th.pelnovia.mmplay.fragment.DialogFragment;

/**
 * Defers entirely to th.pelnovia.mmplay.fragment.DialogFragment. onCreateView adds no behaviour of its
 * own.
 */
public class DeliveryDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
