/*
 * A button that, whenever its text is set, applies the typeface from FontUtils.setTypeface() and
 * shows the String that MDetect.INSTANCE.getText returns instead of the given text.
 */
package th.pelnovia.mmplay.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import me.myatminsoe.mdetect.MDetect;

public class  CustomFontButtonUtil extends AppCompatButton {

    public CustomFontButtonUtil(Context context) {
        super(context);
    }

    public CustomFontButtonUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontButtonUtil(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(checkUnicodeFormat(text), type);
    }

    /**
     * Calling toString() drops any spans, so styled text is shown as plain text, and a null text
     * fails at this call.
     */
    private CharSequence checkUnicodeFormat(CharSequence charSequence){
        setTypeface(FontUtils.setTypeface());
        return MDetect.INSTANCE.getText(charSequence.toString());
    }

}
