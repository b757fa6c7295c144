/*
 * Cancels the owning layout's dialog when tapped; it is attached to the close view of an inflated
 * dialog layout.
 */
package com.fentalix.controler.tools.dialog;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private DialogLayout layout;

    CloseClickListener(DialogLayout layout) {
        this.layout=layout;
    }

    public final void onClick(View v) {
        layout.dialog.cancel();
    }
}
