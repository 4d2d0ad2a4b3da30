// Stand-in for the data binding compiler's generated android.databinding.DataBindingComponent (no instance adapters: empty).
package android.databinding;

public interface DataBindingComponent {
}
