/*
 * A rename dialog answers through this. HistoryAdapter dismisses on cancel, and on a rename it
 * applies the new name while keeping the extension.
 */
package app.listener;

public interface RenameCallback {
    void cancel();

    void onRename(String newName);
}
