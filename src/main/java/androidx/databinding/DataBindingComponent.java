package androidx.databinding;

/**
 * The component the data-binding runtime hands to the binding classes. The app's layouts use no
 * binding adapters that need an instance, so it holds nothing.
 */
public interface DataBindingComponent {
}
