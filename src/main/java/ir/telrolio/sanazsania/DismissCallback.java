/*
 * Callback passed to Utils.showDialogAlert; MyApplication opens its update link from it.
 */
package ir.telrolio.sanazsania;

public interface DismissCallback {
    void onDismiss();
}
