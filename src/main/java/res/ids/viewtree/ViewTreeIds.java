/*
 * Two int resource-id constants, named for view-tree saved-state-registry and view-model-store
 * owners.
 */
package res.ids.viewtree;

public final class ViewTreeIds {

  public static final class Ids {
    public static final int view_tree_saved_state_registry_owner = 2131362841;

    public static final int view_tree_view_model_store_owner = 2131362842;
  }
}
