package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: the app's mapper, which brings in the mappers of the
 * modules it depends on (UI kit, base adapters).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.teldadex.zhihui.DataBinderMapperImpl());
    }
}
