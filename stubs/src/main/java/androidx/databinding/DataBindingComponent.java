// Stands in for the androidx data-binding runtime's DataBindingComponent (the app defines no binding adapters).
package androidx.databinding;

/**
 * The binding component handed to the binding classes. The app's layouts use no binding adapters,
 * so it has no members and the default component is null.
 */
public interface DataBindingComponent {
}
