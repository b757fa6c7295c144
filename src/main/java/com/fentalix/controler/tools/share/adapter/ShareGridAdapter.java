/*
 * Builds the share grid's cells from the DialogItem list and sends WeChat shares on click. getView
 * creates each cell: a 48dp icon found by name through StorageInfo, over a 12sp title tinted with
 * dialog_message_color when that color exists. Each cell's click listener calls share. share
 * builds a text message from the app's label and sends it to the timeline or a chat session
 * through the given IWXAPI. It then reports the title and the API's answer to the callback, if
 * setCallback supplied one.
 */
package com.fentalix.controler.tools.share.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.dialog.DialogItem;
import com.fentalix.controler.tools.dialog.ShareCallback;
import com.fentalix.screensaver.view.content.util.StorageInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

/**
 * Grid cells of the share dialog, one icon with its title per share target; a click sends the
 * app's name to WeChat and tells the callback whether the API accepted it.
 */
public class ShareGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<DialogItem> items;
    private final DisplayMetrics metrics;
    private final IWXAPI api;
    /**
     * Not final and null until setCallback runs.
     */
    private ShareCallback callback;

    public ShareGridAdapter(Context context, List<DialogItem> items, DisplayMetrics metrics, IWXAPI api) {
        this.context = context;
        this.items = items;
        this.metrics = metrics;
        this.api = api;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DialogItem item = items.get(position);

        // convertView is never reused; every call builds a new cell and listener.
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);

        // 48dp icons, e.g. 144 px at density 3.0.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, metrics);
        ImageView icon = new ImageView(context);
        icon.setImageResource(StorageInfo.getInstance(context).getDrawableId(item.iconName));
        cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setText(item.title);
        int colorId = StorageInfo.getInstance(context).getColorId("dialog_message_color");
        // A color id of 0 leaves the TextView's default text color.
        if (colorId != 0) {
            title.setTextColor(context.getResources().getColor(colorId));
        }
        cell.addView(title);

        cell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                share(item);
            }
        });
        return cell;
    }

    /**
     * Moments (icon share_moments) goes to the timeline, every other item to a chat session.
     */
    private void share(DialogItem item) {
        // The app's label is both the shared text and the message description.
        String text = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        message.title = item.title;
        message.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time keeps transaction strings distinct between calls made in different
        // milliseconds.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = message;
        req.scene = "share_moments".equals(item.iconName) ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        // True means the API accepted the request; it does not report whether the user completed
        // the share.
        boolean sent = api.sendReq(req);
        // The dialog may be shown without a callback.
        if (callback != null) {
            callback.onShared(item.title, sent);
        }
    }
}
