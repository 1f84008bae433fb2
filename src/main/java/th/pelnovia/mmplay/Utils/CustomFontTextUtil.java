/*
 * A text view that, whenever its text is set, reapplies the typeface from FontUtils.setTypeface()
 * and displays the String returned by MDetect.INSTANCE.getText instead of the given text.
 */
package th.pelnovia.mmplay.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import me.myatminsoe.mdetect.MDetect;

public class CustomFontTextUtil extends AppCompatTextView {

    public CustomFontTextUtil(Context context) {
        super(context);
    }

    public CustomFontTextUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontTextUtil(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(checkUnicodeFormat(text), type);
    }

    /**
     * Calling toString() discards spans, so styled text becomes plain, and a null text fails at
     * this call.
     */
    private CharSequence checkUnicodeFormat(CharSequence charSequence){
        setTypeface(FontUtils.setTypeface());
        return MDetect.INSTANCE.getText(charSequence.toString());
    }

}
