/*
 * Callback passed to Utils.showDialogYesNo; MyApplication opens its update link from it.
 */
package ir.telrolio.sanazsania;

public interface LogOutCallback {
    void onLogOut();
}
