// Stand-in for the data binding runtime (androidx.databinding), which Maven Central doesn't serve.
package androidx.databinding;

/**
 * Stand-in for the data binding runtime's DataBindingComponent (androidx.databinding, which Maven
 * Central does not serve). The layouts here use no binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
