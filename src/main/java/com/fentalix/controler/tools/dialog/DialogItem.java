/*
 * Holds a share target's title and icon name, plus a package-visible checked flag.
 */
package com.fentalix.controler.tools.dialog;

public final class DialogItem {
    
    public String iconName;
    public String title;

    boolean checked;
    
    public DialogItem(ShareInfoProvider infoProvider, String title, String iconName) {
        this.title=title;
        this.iconName=iconName;
    }

}
