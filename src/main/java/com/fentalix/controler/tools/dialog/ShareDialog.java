/*
 * Shows a share dialog over an activity. The constructor loads the share config and takes the info
 * provider and screen metrics, then builds a DialogLayout that reads these fields and fills in the
 * adapter and the checked flag. The public methods act on that built layout, so they work only
 * after construction. The callback is handed straight to the grid adapter.
 */
package com.fentalix.controler.tools.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.fentalix.controler.tools.share.loader.ConfigLoader;
import com.fentalix.controler.tools.share.config.ShareConfig;
import com.fentalix.controler.tools.share.adapter.ShareGridAdapter;
import com.fentalix.screensaver.view.content.util.StorageInfo;

public class ShareDialog extends Dialog {

    ShareConfig config;
    ShareInfoProvider provider;
    ShareGridAdapter adapter;
    
    /**
     * Shorter screen side in pixels, which DialogLayout uses for the dialog width.
     */
    int minSize;
    boolean checked;
    IWXAPI api;

    DisplayMetrics metrics;
    
    int layoutRes=0;
    
    private DialogLayout content;

    /**
     * The theme is looked up by style name, and the layout is built last because it reads api,
     * config, provider, metrics and minSize.
     */
    public ShareDialog(Activity activity,IWXAPI api,int l) {
        super(activity, StorageInfo.getInstance(activity.getApplicationContext()).getResourceId(
                "style", "Theme_Spread_Dialog"));

        this.api=api;
        this.config = ConfigLoader.load(activity.getApplicationContext());
        this. provider = ShareInfoProvider.getInstance(activity.getApplicationContext(), api);;

        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.setCanceledOnTouchOutside(true);
        minSize = Math.min(metrics.widthPixels, metrics.heightPixels);
    
        content = new DialogLayout(this, getContext());
        setContentView(content);
    }

    public final void setCallback(ShareCallback callback) {
        adapter.setCallback(callback);
    }

    public final void setHeaderText(String text){
        TextView txt=(TextView)content.titleView.findViewWithTag("title_txt");
        if(txt!=null){
            txt.setText(text);
        }
    }
    
    public final boolean isChecked() {
        return checked;
    }
    
    public final void setMessage(String text) {
        TextView txt=(TextView)content.contentView.findViewWithTag("content_describe");
        if(txt!=null){
            txt.setText(text);
            txt.setVisibility(View.VISIBLE);
        }
    }
}
