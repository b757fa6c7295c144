/*
 * Cancels the owning layout's dialog when tapped; the code-built title close button uses it.
 */
package com.fentalix.controler.tools.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private DialogLayout layout;

    CancelClickListener(DialogLayout layout) {
        this.layout=layout;
    }

    public final void onClick(View v) {
        layout.dialog.cancel();
    }
}
