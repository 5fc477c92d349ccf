package androidx.databinding;

/**
 * The app's data binding mapper, which DataBindingUtil creates: the data binding compiler writes
 * it for the app and adds the mapper of each module whose bindings the app inflates.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.nordevio.contactmodule.DataBinderMapperImpl());
    addMapper(new com.nordevio.notifications.DataBinderMapperImpl());
    addMapper(new com.nordevio.container.DataBinderMapperImpl());
    addMapper(new com.nordevio.more.DataBinderMapperImpl());
  }
}
