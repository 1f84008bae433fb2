// Stands in for AndroidBootstrap's BootstrapButton (com.beardedhen): here a plain AppCompatButton.
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class BootstrapButton extends AppCompatButton {

    public BootstrapButton(Context context) {
        super(context);
    }

    public BootstrapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
