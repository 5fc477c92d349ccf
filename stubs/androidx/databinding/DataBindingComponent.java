/*
 * Stand-in for androidx.databinding.DataBindingComponent, which the data binding compiler writes for
 * each app (no artifact holds it). The app's layouts use no binding adapters that need an
 * instance, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
