/*
 * A fragment that joins its registry's list when constructed. When its dialog is dismissed it
 * queues its own removal instead of removing itself at once. requireView throws instead of
 * returning a view that was never set.
 */
package fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public class DialogHostFragment implements DialogInterface.OnDismissListener {

    public final FragmentRegistry registry;

    public Dialog dialog;

    public boolean showsDialog = true;

    public DialogInterface.OnDismissListener dismissListener = this;

    public View view;

    public DialogHostFragment(FragmentRegistry registry) {
        this.registry = registry;
        // Because of this line, each instance is listed exactly once from construction onward.
        registry.fragments.add(this);
    }

    public View requireView() {
        if (this.view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return this.view;
    }

    public void onPrepareMenu() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment stays in the list until executePending runs this queued action, for example
        // at the start of dispatchPrepareMenu.
        this.registry.pending.add(() -> this.registry.fragments.remove(this));
    }
}
