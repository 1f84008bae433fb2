/*
 * An edit field that reapplies the typeface from FontUtils.setTypeface() and passes each assigned
 * text through MDetect.INSTANCE.getText before the superclass stores it.
 */
package th.pelnovia.mmplay.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import me.myatminsoe.mdetect.MDetect;

public class CustomFontEdittextUtil extends AppCompatEditText {

    public CustomFontEdittextUtil(Context context) {
        super(context);
    }

    public CustomFontEdittextUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontEdittextUtil(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text is ignored, so the field keeps its previous content instead of being
        // cleared.
        if (text == null)return;
        super.setText(checkUnicodeFormat(text), type);
    }

    /**
     * Calling toString() drops any spans, so formatted input is stored as plain text after
     * conversion.
     */
    private CharSequence checkUnicodeFormat(CharSequence charSequence){
        if (charSequence == null) return null;
        setTypeface(FontUtils.setTypeface());
        return MDetect.INSTANCE.getText(charSequence.toString());
    }

}
