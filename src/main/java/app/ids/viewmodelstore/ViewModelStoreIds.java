/*
 * Holds one compile-time int constant inside nested StoreOwnerIds, which callers read statically
 * since neither class has instances or state.
 */
package app.ids.viewmodelstore;

/**
 * Resource id values used as view tag keys for the view model store owner.
 */
public final class ViewModelStoreIds {

    public static final class StoreOwnerIds {

        public static final int view_tree_view_model_store_owner = 2131362842;
    }

}
