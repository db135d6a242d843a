package androidx.databinding;

/**
 * What the data binding compiler generates per app: the bindings take it as a parameter. The app
 * has no instance binding adapters, so it is an empty interface.
 */
public interface DataBindingComponent {
}
