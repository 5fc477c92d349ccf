// Stand-in: the databinding compiler normally generates this interface from the app's
// @BindingAdapter classes. The given *BindingImpl classes declare no custom adapters, so it
// holds no members.
package androidx.databinding;

public interface DataBindingComponent {
}
