package androidx.databinding;

/**
 * The app-level component the binding classes and the runtime name. The app has no instance
 * binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
