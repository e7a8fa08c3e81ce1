/*
 * Same layout as the store owner ids: one static final int, nested in LifecycleOwnerIds, read
 * without creating an instance.
 */
package app.ids.lifecycle;

/**
 * Resource id values used as view tag keys for the lifecycle owner.
 */
public final class LifecycleIds {

    public static final class LifecycleOwnerIds {

        public static final int view_tree_lifecycle_owner = 2131362839;
    }

}
