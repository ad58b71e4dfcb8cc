package androidx.databinding;

/**
 * The app-level mapper DataBindingUtil loads. The app's mapper brings the base adapters' mapper
 * with it through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.veltetra.seif.controller.DataBinderMapperImpl());
  }
}
