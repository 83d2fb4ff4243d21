package ir.telrolio.sanazsania;

/**
 * A screen reached from the side menu. The menu closes such a screen when it opens another one,
 * the home feed excepted.
 */
public abstract class TenthActivityRootDrawer extends TenthActivity {
}
