package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates: the app's mapper, whose dependencies bring in the
 * modules' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.leaf.teamall.DataBinderMapperImpl());
  }
}
