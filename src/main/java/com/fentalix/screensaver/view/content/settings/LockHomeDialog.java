/*
 * Settings dialog that leads the user to make this app the default home screen. Both changeSetting
 * and getContentView read the MIUI version property through LauncherResolver and branch on whether
 * it contains "V5". On V5 the dialog opens the display settings, tells the user to pick "default
 * desktop" and then this app, and hides the image. Otherwise it starts the home intent, tells the
 * user to tick "use this app by default" and choose this app, and shows an illustrative image.
 * Making the same check in both methods keeps the text in step with the action.
 */
package com.fentalix.screensaver.view.content.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.view.content.adapter.LauncherResolver;
import com.fentalix.settings.layout.SettingDialog;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.SettingTextView;

public class LockHomeDialog extends SettingDialog {

    public LockHomeDialog(Context context, Setting entity) {
        super(context, entity);
    }

    @Override
    public void changeSetting() {
        Context context = getContext();
        // A null result takes the home-intent branch.
        String miuiVersion = LauncherResolver.getSystemProperty("ro.miui.ui.version.name=");
        if (miuiVersion != null && miuiVersion.contains("V5")) {
            Intent intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
            context.startActivity(intent);
        } else {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            // NEW_TASK lets the start succeed from a non-Activity context.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            // Adds the screen.saver.tag extra to the launch for whichever home activity receives
            // it.
            homeIntent.putExtra("screen.saver.tag", 3);
            context.startActivity(homeIntent);
        }
    }

    /**
     * 如果是miui v5，只提示点击桌面按钮
     */
    @Override
    public View getContentView() {
        LinearLayout mainCont = new LinearLayout(getContext());

        LinearLayout textContiner = new LinearLayout(getContext());
        textContiner.setOrientation(LinearLayout.VERTICAL);

        SettingTextView text1 = new SettingTextView(getContext()); // 动态新建文本视图
        text1.setText("请在接下来的页面：");
        LayoutParams p1 = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT); // 文本视图大小设定，宽度充满父容器
        p1.setMargins(0, 5, 0, 5); // 左、上、右、底部的间隔
        text1.setLayoutParams(p1);

        TextView text2 = new TextView(getContext());
        text2.setTextColor(0xffcc0000);
        LayoutParams p2 = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        p2.setMargins(10, 0, 0, 0);
        text2.setLayoutParams(p2);

        textContiner.addView(text1);
        textContiner.addView(text2);

        mainCont.setOrientation(LinearLayout.VERTICAL);
        ImageView img = new ImageView(getContext());
        // The app's label, as the package manager reports it, is put into the instructions so they
        // name this app.
        String sAppName = getContext().getPackageManager().getApplicationLabel(
                getContext().getApplicationInfo())
                .toString();
        String miuiVersion = LauncherResolver.getSystemProperty("ro.miui.ui.version.name=");
        if (miuiVersion != null && miuiVersion.contains("V5")) {
            text2.setText("先选择“默认桌面”，然后再选择“" + sAppName + "”。");
            // GONE removes the image together with its space.
            img.setVisibility(View.GONE);
        } else {
            text2.setText("先勾选“默认使用此应用”，再选择“" + sAppName + "”。");
            img.setImageDrawable(getContext().getResources().getDrawable(
                    ResourceLookup.getDrawableId(getContext(), "settings_dialog_setlauncher")));
        }

        mainCont.addView(textContiner);
        mainCont.addView(img);

        return mainCont;
    }
}
