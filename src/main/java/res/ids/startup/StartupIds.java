/*
 * Holds the int resource id for androidx_startup, assigned in a static initializer.
 */
package res.ids.startup;

public final class StartupIds {

  public static final class Ids {
    public static final int androidx_startup;

    static {
      androidx_startup = 2131886172;
    }
  }
}
