// Stands in for kennyc's BottomSheet (com.kennyc.bottomsheet): a Material BottomSheetDialog showing a given view.
package com.kennyc.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet with a view of the caller's. It has no menu, so the listener is told only when it
 * is shown and dismissed (object null, dismissEvent 0).
 */
public class BottomSheet extends BottomSheetDialog {

    private BottomSheet(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private BottomSheetListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet show() {
            final BottomSheet sheet = new BottomSheet(context);
            sheet.setContentView(view);
            if (listener != null) {
                sheet.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        listener.onSheetShown(sheet, null);
                    }
                });
                sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onSheetDismissed(sheet, null, 0);
                    }
                });
            }
            sheet.show();
            return sheet;
        }
    }
}
