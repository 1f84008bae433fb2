// Stands in for the androidx data-binding runtime's DataBinderMapper: the layout-to-binding map.
package androidx.databinding;

import android.view.View;

/**
 * Makes the binding object for a layout. The app provides one as
 * {@code <package name>.DataBinderMapperImpl}, with a public no-argument constructor, and
 * DataBindingUtil loads it from there.
 */
public abstract class DataBinderMapper {

    /**
     * Returns a new binding for view, the root of the layout layoutId, or null when the map does
     * not know that layout.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);
}
