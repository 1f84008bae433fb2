// Stands in for NaraeImagePicker's OnPickResultListener (pyxis.uzuki.live): hears the picked images.
package pyxis.uzuki.live.naraeimagepicker.impl;

import java.util.ArrayList;

public interface OnPickResultListener {

    /**
     * resultCode is 1 when images were picked, with their file paths in imageList, and 0 when the
     * pick was cancelled or failed, with imageList empty.
     */
    void onSelect(int resultCode, ArrayList<String> imageList);
}
