// Stands in for CFAlertDialog (com.crowdfire): an android AlertDialog with full-width coloured buttons.
package com.crowdfire.cfalertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the dialog. The buttons are stacked below the content, each as wide as the dialog.
 */
public class CFAlertDialog {

    /**
     * Unlike the library, where CFAlertDialog is itself an AppCompatDialog, this stub class is
     * never built: only its builder and enums are used, and create hands back a plain AlertDialog.
     */
    private CFAlertDialog() {
    }

    /**
     * The library also offers NOTIFICATION and BOTTOM_SHEET styles, which this stub lacks.
     */
    public enum CFAlertStyle {
        ALERT
    }

    public enum CFAlertActionStyle {
        NEGATIVE,
        POSITIVE
    }

    /**
     * The library also has START, END and CENTER alignments.
     */
    public enum CFAlertActionAlignment {
        JUSTIFIED
    }

    public static class Builder {
        private final Context context;
        private final AlertDialog.Builder builder;
        private final List<Action> actions = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
            builder = new AlertDialog.Builder(context);
        }

        /**
         * ALERT, the only style, is a dialog in the middle of the screen.
         */
        public Builder setDialogStyle(CFAlertStyle style) {
            return this;
        }

        public Builder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder setSingleChoiceItems(String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(items, checkedItem, listener);
            return this;
        }

        /**
         * Adds a button drawn in textColor on backgroundColor. The listener gets the dialog and the
         * button's index among those added. style and alignment change nothing: the colours are
         * given, and JUSTIFIED, the only alignment, is full width.
         */
        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
                                 CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            actions.add(new Action(text, textColor, backgroundColor, listener));
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = builder.create();
            float density = context.getResources().getDisplayMetrics().density;
            int margin = Math.round(8 * density);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.VERTICAL);
            buttons.setPadding(2 * margin, margin, 2 * margin, margin);
            for (int i = 0; i < actions.size(); i++) {
                final Action action = actions.get(i);
                final int which = i;
                Button button = new Button(context);
                button.setText(action.text);
                button.setTextColor(action.textColor);
                GradientDrawable background = new GradientDrawable();
                background.setColor(action.backgroundColor);
                background.setCornerRadius(4 * density);
                button.setBackground(background);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.listener.onClick(dialog, which);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = margin;
                buttons.addView(button, params);
            }
            dialog.setView(buttons);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    private static class Action {
        final String text;
        final int textColor;
        final int backgroundColor;
        final DialogInterface.OnClickListener listener;

        Action(String text, int textColor, int backgroundColor, DialogInterface.OnClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            this.listener = listener;
        }
    }
}
