package androidx.databinding;

/**
 * The app's binding component, which data binding generates for the whole app. The app's binding
 * adapters are static (com.nordevio.more.utils.BindingAdapters), so it provides no instances.
 */
public interface DataBindingComponent {
}
