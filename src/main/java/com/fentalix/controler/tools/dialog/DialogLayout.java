/*
 * Builds the view tree of a ShareDialog. The tree is a content root holding an optional title bar,
 * then a description, a grid of share targets and a toggle row. When the dialog's layoutRes is
 * zero the views are created in code; otherwise they are found by resource name inside an inflated
 * layout. Settings come from the dialog's config, metrics and provider. The grid adapter is
 * written back to the dialog, and titleView and contentView are kept for ShareDialog to search by
 * tag. Colors and backgrounds come from StorageInfo name lookups, and a zero id keeps the default.
 */
package com.fentalix.controler.tools.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.share.adapter.ShareGridAdapter;
import com.fentalix.controler.tools.util.FileUtils;
import com.fentalix.screensaver.view.content.util.StorageInfo;

import java.io.InputStream;

final class DialogLayout extends RelativeLayout {

    /**
     * Owning dialog: its fields supply the build inputs and receive the created adapter and the
     * toggle state.
     */
    final ShareDialog dialog;
   
     
    /**
     * Title bar root, either built or found by id; ShareDialog.setHeaderText searches it for the
     * "title_txt" tag.
     */
    View titleView;
    private String title;
    private Drawable titleIcon;
    /**
     * Title size in sp, applied only to the code-built title.
     */
    private int titleTextSize = 20;
    private ViewGroup contentRoot;
    /**
     * Container of the description, grid and toggle row; ShareDialog.setMessage searches it for
     * the "content_describe" tag.
     */
    View contentView;

    public DialogLayout(ShareDialog dialog, Context context) {
        super(context);

        this.dialog = dialog;

        // An empty configured title falls back to a built-in default text; equals is called on the
        // config's title, so it must not be null.
        this.title = dialog.config.getTitle().equals("") ? "分享" : dialog.config.getTitle();
        this.titleIcon=dialog.config.getIcon();
        //布局
        if (dialog.layoutRes == 0) {
            // A zero layoutRes means the whole tree is created in code, starting with a vertical
            // LinearLayout; any other value is inflated, and its parts are looked up by resource
            // name further down.
            contentRoot = new LinearLayout(getContext());
            ((LinearLayout) contentRoot).setOrientation(LinearLayout.VERTICAL);
        } else
            contentRoot = (ViewGroup) View.inflate(getContext(), dialog.layoutRes, null);

        // Width is 95% of the shorter screen side so the dialog fits in either orientation; for
        // example, a 1080x1920 screen gives minSize 1080 and a width of 1026 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (dialog.minSize * 0.95),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentRoot.setLayoutParams(params);

        /**
         * 标题
         */
       if(dialog.config.isTitleVisible()) {
        // The title bar exists only when the config makes it visible; otherwise titleView stays
        // null.
        if (dialog.layoutRes == 0) {
            // 30 dp converted to pixels with the dialog's metrics, for example 90 px at density 3.
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    dialog.metrics);

            RelativeLayout titleRoot = new RelativeLayout(getContext());
            LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleRoot.setLayoutParams(titleBarParams);


            ImageView imageView = new ImageView(getContext());
            // The tag lets later code find the icon without keeping a reference.
            imageView.setTag("title_icon");
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity =  Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(iconParams);
            // Without an icon the view is GONE, so it takes no space in the bar.
            if(titleIcon!=null){
                imageView.setBackgroundDrawable(titleIcon);
            }else{
                imageView.setVisibility(View.GONE);
            }

            TextView title = new TextView(getContext());
            title.setTag("title_txt");
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            title.setText(this.title);
            // The title color resource is looked up by name; a zero id keeps the TextView's
            // default color.
            int colorId = StorageInfo.getInstance(getContext()).getColorId("dialog_title_color");
            if (colorId != 0) {
                title.setTextColor(getContext().getResources().getColor(colorId));
            } 
            
            // Full width with centered gravity keeps the text centered in the bar whatever the
            // close button on the right takes up.
            LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            title.setLayoutParams(titleParams);

            titleRoot.addView(imageView);
            titleRoot.addView(title);
            
            // Close button pinned right and centered vertically; a click cancels the dialog
            // through CancelClickListener.
            ImageView cancelImageView = new ImageView(getContext());
            cancelImageView.setOnClickListener(new CancelClickListener(this));
            cancelImageView.setBackgroundResource(StorageInfo.getInstance(getContext())
                    .getDrawableId("image_close_1"));
            LayoutParams closeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleRoot.addView(cancelImageView, closeParams);


            contentRoot.addView(titleRoot);

            // Kept so the title background can be applied below and setHeaderText can search it.
            titleView = titleRoot;

        } else {
            // Inflated case: the title root is looked up by resource name, while the icon, text
            // and close views are each null-checked, so a layout may leave them out.
            StorageInfo storage = StorageInfo.getInstance(getContext());
            ViewGroup titleRoot = (ViewGroup) contentRoot.findViewById(storage
                    .getResourceId("id", "layout_title"));
            View imageView = contentRoot.findViewById(storage.getResourceId("id",
                    "layout_title_icon"));
            if (imageView != null) {
                imageView.setTag("title_icon");
                if(titleIcon!=null){
                    imageView.setBackgroundDrawable(titleIcon);
                }else{
                    imageView.setVisibility(View.GONE);
                }
            }

            TextView title = (TextView) contentRoot.findViewById(storage.getResourceId("id",
                    "layout_title_txt"));
            if (title != null) {
                title.setTag("title_txt");
                title.setText(this.title);
                int colorId = StorageInfo.getInstance(getContext()).getColorId("dialog_title_color");
                if (colorId != 0) {
                    title.setTextColor(getContext().getResources().getColor(colorId));
                } 
            }

            View cancelImageView = contentRoot.findViewById(storage.getResourceId("id",
                    "layout_title_close"));
            if (cancelImageView != null) {
                // The inflated close view cancels the dialog through CloseClickListener, matching
                // the code-built close button.
                cancelImageView.setOnClickListener(new CloseClickListener(this));
            }

            titleView = titleRoot;
        }
      }

        /**
         * 内容
         */
        ViewGroup messageRoot;
        if (dialog.layoutRes == 0) {
            messageRoot = new LinearLayout(getContext());
            ((LinearLayout) messageRoot).setOrientation(LinearLayout.VERTICAL);

            // The adapter is stored on the dialog so ShareDialog.setCallback can reach it; it gets
            // the provider's items, the metrics and the api handle.
            dialog.adapter = new ShareGridAdapter(getContext(), dialog.provider.getItems(), dialog.metrics, dialog.api);

            GridView gridView = new GridView(getContext());
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

            gridView.setGravity(Gravity.CENTER);
            // At most five columns: 3 items give 3 columns in one row, while 7 items give 5
            // columns and a second row.
            if (dialog.adapter.getCount() < 5) {
                gridView.setNumColumns(dialog.adapter.getCount());
            } else {
                gridView.setNumColumns(5);
            }
            gridView.setAdapter(dialog.adapter);

            TextView messageTxt = new TextView(getContext());
            messageTxt.setSingleLine(false);
            // Only this code-built description carries the tag that ShareDialog.setMessage looks
            // up.
            messageTxt.setTag("content_describe");
            messageTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // A null or whitespace-only description hides the text view, and setMessage can later
            // make it visible again.
            if (dialog.config.getDescription() != null && !"".equals(dialog.config.getDescription().trim())) {
                messageTxt.setText(dialog.config.getDescription());
            } else {
                messageTxt.setVisibility(View.GONE);
            }
            int colorId2 = StorageInfo.getInstance(getContext()).getColorId("dialog_message_color");
            if (colorId2 != 0) {
                messageTxt.setTextColor(getContext().getResources().getColor(colorId2));
            }
            
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 30 dp gap between the description and the grid.
            messageParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    dialog.metrics);
            messageRoot.addView(messageTxt, messageParams);

            messageRoot.addView(gridView);

            // The toggle row goes last, under the grid.
            View checkboxView = createDontShowAgainRow();
            messageRoot.addView(checkboxView);

            contentRoot.addView(messageRoot);

        } else {
            StorageInfo storage = StorageInfo.getInstance(getContext());
            // The content container must exist in the inflated layout, since the toggle row is
            // added to it without a check.
            messageRoot = (ViewGroup) contentRoot.findViewById(storage.getResourceId("id",
                    "layout_content"));
            TextView txt = (TextView) contentRoot.findViewById(storage.getResourceId("id",
                    "layout_content_desc"));
            if (txt != null) {
                if (dialog.config.getDescription() != null && !"".equals(dialog.config.getDescription().trim())) {
                    txt.setText(dialog.config.getDescription());
                } else {
                    txt.setVisibility(View.GONE);
                }
                int colorId1 = StorageInfo.getInstance(getContext()).getColorId("dialog_message_color");
                if (colorId1 != 0) {
                    txt.setTextColor(getContext().getResources().getColor(colorId1));
                }
            }

            GridView gridView = (GridView) contentRoot.findViewById(storage.getResourceId("id",
                    "layout_content_gird"));
            // The adapter is created even when the layout has no grid, so setCallback still has an
            // adapter to call.
            dialog.adapter = new ShareGridAdapter(getContext(), dialog.provider.getItems(), dialog.metrics, dialog.api);
            if (gridView != null) {
                gridView.setAdapter(dialog.adapter);
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                // Same five-column cap as the code-built grid.
                if (dialog.adapter.getCount() < 5) {
                    gridView.setNumColumns(dialog.adapter.getCount());
                } else {
                    gridView.setNumColumns(5);
                }
            }

            View checkboxView = createDontShowAgainRow();
            messageRoot.addView(checkboxView);
        }

        // Both branches leave the content container here for setMessage and for the background
        // step below.
        contentView = messageRoot;
        // Backgrounds are applied last, once titleView and contentView are known; each one is
        // skipped on a zero id, and the title background is also skipped when the title is hidden.
        StorageInfo storage = StorageInfo.getInstance(getContext());
        int dialogBgId = storage.getDrawableId("dialog_bg");
        if (dialogBgId != 0) {
            setBackgroundResource(dialogBgId);
        }
        int titleBgId = storage.getDrawableId("dialog_title_bg");
        if (titleBgId != 0 && titleView != null) {
            titleView.setBackgroundResource(titleBgId);
        }
        int messageBgId = StorageInfo.getInstance(getContext()).getDrawableId("dialog_message_bg");
        if (messageBgId != 0 && contentView != null) {
            contentView.setBackgroundResource(messageBgId);
        }

        // The finished content root becomes the only child of this RelativeLayout.
        addView(contentRoot);
    }

    /**
     * Builds a right-aligned row with a label and an 18 dp tick image; tapping anywhere on the row
     * toggles the image and the dialog's checked flag through ToggleClickListener.
     */
    private View createDontShowAgainRow() {

        int bmpSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                dialog.metrics);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        TextView textView = new TextView(getContext());
        textView.setText("下次不再显示");

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        int colorId = StorageInfo.getInstance(getContext()).getColorId("dialog_message_color");
        if (colorId != 0) {
            textView.setTextColor(getContext().getResources().getColor(colorId));
        }
        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams checkImageParams = new RelativeLayout.LayoutParams(bmpSize, bmpSize);
        imageView.setLayoutParams(checkImageParams);

        // The tick images are read as class resources relative to ShareDialog's package, not from
        // Android resources, and both streams are closed once decoded.
        InputStream checkedStream = ShareDialog.class.getResourceAsStream("cb_selected.png");
        InputStream uncheckedStream = ShareDialog.class.getResourceAsStream("cb_unselected.png");
        Drawable checkedDrawable = Drawable.createFromStream(checkedStream, "cb_selected");
        Drawable uncheckedDrawable = Drawable.createFromStream(uncheckedStream, "cb_unselected");
        FileUtils.close(checkedStream);
        FileUtils.close(uncheckedStream);
        // The row starts out showing the unticked image.
        imageView.setBackgroundDrawable(uncheckedDrawable);

        // checked starts true and then stays the inverse of the tick shown, because
        // ToggleClickListener sets it to the negation of its toggled state.
        dialog.checked=true;
        
        linearLayout.addView(textView);
        linearLayout.addView(imageView);
        // The listener sits on the whole row, so a tap on the label toggles too.
        linearLayout.setOnClickListener(new ToggleClickListener(this, imageView, checkedDrawable,
                uncheckedDrawable));
        return linearLayout;
    }
}
