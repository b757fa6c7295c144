/*
 * Settings dialog that lists installed home apps other than this app as radio rows, and saves the
 * chosen one's package name and label under the setting's key. getContentView must run before
 * changeSetting, because it fills packages and marks the row matching the stored value;
 * changeSetting then reads selectedIndex to pick the entry. Row and radio ids equal the entry's
 * index in packages. The rg and selectedIndex fields are package-private and reachable from the
 * click-listener classes of this package.
 */
package com.fentalix.screensaver.view.content.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fentalix.controler.tools.prefs.SettingsStore;
import com.fentalix.screensaver.view.content.adapter.LauncherResolver;
import com.fentalix.settings.layout.SettingDialog;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.SettingRadioButton;
import com.fentalix.settings.view.SettingTextView;

import java.util.List;

public class SetHomeDialog extends SettingDialog {

	RadioGroup rg;
	/**
	 * Index into packages, not into visible rows; as an int field it is 0 until a row sets it.
	 */
	int selectedIndex;
	private ScrollView sv;
	private List packages;

	public SetHomeDialog(Context context, Setting entity) {
		super(context, entity);
	}

	@Override
	public void changeSetting() {
	    PackageManager pm = getContext().getPackageManager();
	    // packages must already be filled by getContentView, or size() throws; the range check
	    // skips saving when the index is outside the list, e.g. when the list is empty.
	    if (selectedIndex >= 0 && selectedIndex < packages.size()) {
			String key = getSetting().getKey();
			// The value saved is the package name, and the title is the activity's label.
			String value = ((ResolveInfo) packages.get(selectedIndex)).activityInfo.applicationInfo.packageName;
			String title = ((ResolveInfo) packages.get(selectedIndex)).activityInfo.loadLabel(pm).toString();
		    SettingsStore.getInstance(getContext())
		            .saveValue(key, value);
		    SettingsStore.getInstance(getContext())
		            .saveTitle(key, title);
		}
	}

	@Override
	public View getContentView() {
	    sv = new ScrollView(getContext());
	    packages = LauncherResolver.getLaunchers(getContext());
	    rg = new RadioGroup(getContext());
		rg.setOrientation(RadioGroup.VERTICAL);
		rg.setId(0);
		rg.setFocusable(false);
	    PackageManager pm = getContext().getPackageManager();
		for (int i = 0; i < packages.size(); i++) {
		    String packageName = ((ResolveInfo) packages.get(i)).activityInfo.applicationInfo.packageName;
		    // 不列出本应用
		    if (packageName.equals(getContext().getPackageName())) {
				continue;
			}
		    String title = ((ResolveInfo) packages.get(i)).activityInfo.loadLabel(pm).toString();

		    SettingRadioButton rb = new SettingRadioButton(getContext());
		    rb.setId(i);
		    rb.setOnClickListener(new LauncherRadioClickListener(this, rb));

		    ImageView img = new ImageView(getContext());
		    // The icon box is 80 × 80 px, copied from RelativeLayout params into LinearLayout
		    // params.
		    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(80, 80));
		    img.setScaleType(ImageView.ScaleType.FIT_XY);
		    img.setImageDrawable(((ResolveInfo) packages.get(i)).activityInfo.loadIcon(pm));

		    SettingTextView tv = new SettingTextView(getContext());
		    tv.setText(title);
		    tv.setTextSize(24);
		    tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

		    LinearLayout ll = new LinearLayout(getContext());
			ll.setOrientation(LinearLayout.HORIZONTAL);

			ll.setId(i);
			ll.addView(rb);
			ll.addView(img, p);
			ll.addView(tv);
			ll.setGravity(Gravity.CENTER_VERTICAL);
		    ll.setOnClickListener(new LauncherItemClickListener(this, ll));
		    rg.addView(ll, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			// The stored value must be a non-null String, or the equals call fails. A
			// match pre-checks and selects the saved launcher, so OK without a click keeps it.
			if(getSetting().getValue().equals(packageName)){
			    rb.setChecked(true);
			    selectedIndex = i;
			}
		}
	    sv.addView(rg, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		return sv;
	}
}
