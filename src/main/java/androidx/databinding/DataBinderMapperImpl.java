package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up by this name: it merges the app's own mapper (and, through
 * its dependencies, the library's) so the app's layouts get their binding classes.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.branotor.roadie.DataBinderMapperImpl());
    }
}
