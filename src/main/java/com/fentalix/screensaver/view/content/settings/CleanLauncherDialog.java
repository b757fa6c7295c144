/*
 * Settings dialog that sends the user to the system app-details screen of whichever app currently
 * handles the home action, so that app's default can be cleared there. changeSetting picks the
 * intent form by platform level. getContentView builds the instructions: a line asking the user to
 * tap, on the next screen, the red "Clear defaults" button, followed by an illustrative image.
 */
package com.fentalix.screensaver.view.content.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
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

public class CleanLauncherDialog extends SettingDialog {
    public CleanLauncherDialog(Context context, Setting setting) {
        super(context, setting);
    }

    @Override
    public void changeSetting() {
        Context context = getContext();
        // The package of the current home activity is the target of the details screen.
        ResolveInfo homeActivity = LauncherResolver.getHomeActivity(context);
        String pkg = homeActivity.activityInfo.applicationInfo.packageName;
        Intent intent = new Intent();
        int sdkVersion = Build.VERSION.SDK_INT;
        // a、2.3及以上版本
        if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", pkg, null));
        } else { // b、2.2及以下版本
            // Before API 9 the settings app's InstalledAppDetails activity is started by class
            // name, and the extra key holding the package differs: "pkg" on API 8 and the longer
            // key on lower levels.
            intent.setAction(Intent.ACTION_VIEW);
            String pkgExtraKey = (sdkVersion == Build.VERSION_CODES.FROYO ? "pkg"
                    : "com.android.settings.ApplicationPkgName");
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra(pkgExtraKey, pkg);
        }
        context.startActivity(intent);
    }

    @Override
    public View getContentView() {
        LinearLayout mainCont = new LinearLayout(getContext());

        LinearLayout textContiner = new LinearLayout(getContext());
        textContiner.setOrientation(LinearLayout.VERTICAL);

        // 第1行
        SettingTextView text1 = new SettingTextView(getContext()); // 动态新建文本视图
        text1.setText("请在接下来的页面点击：");
        LayoutParams p1 = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT); // 文本视图大小设定，宽度充满父容器
        p1.setMargins(0, 5, 0, 5); // 左、上、右、底部的间隔
        text1.setLayoutParams(p1);

        // The second line names the button to tap, in opaque red and centered.
        TextView text2 = new TextView(getContext());
        text2.setText("“清除默认值”按钮");
        text2.setTextColor(0xffcc0000);
        text2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        text2.setTextSize(16f); // 字体大小
        LayoutParams p2 = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        p2.setMargins(10, 5, 0, 5);
        text2.setLayoutParams(p2);

        textContiner.addView(text1);
        textContiner.addView(text2);

        // The text block sits above the image in a vertical layout.
        mainCont.setOrientation(LinearLayout.VERTICAL);
        ImageView img = new ImageView(getContext());
        img.setImageDrawable(getContext().getResources().getDrawable(
                ResourceLookup.getDrawableId(getContext(), "settings_dialog_clearlauncher")));

        mainCont.addView(textContiner);
        mainCont.addView(img);

        return mainCont;
    }

}
