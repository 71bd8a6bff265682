/*
 * Installs and then applies a downloaded theme when its use button is tapped, taking the theme id
 * from the button tag. The file path is the temp directory, a separator, the id and ".theme", so
 * id x12 gives <temp>/x12.theme.
 */
package com.obdeLor.phone8;

import android.view.View;
import android.widget.Toast;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.utils.AppDirectories;

import java.io.File;

class ThemeLocalSetClickListener implements View.OnClickListener {
    final ThemeLocalDownloadActivity activity;

    ThemeLocalSetClickListener(ThemeLocalDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String id = (String) v.getTag();
        if (id != null) {
            String path = AppDirectories.getTempDir() + File.separator + id + ".theme";
            ThemeManager.getInstance().installTheme(path, id);
            boolean applied = ThemeManager.getInstance().applyTheme(LaucherApplication.getInstance(), id);
            // Only the apply result chooses the toast; the install result is not checked.
            if (applied) {
                Toast.makeText(activity, R.string.set_theme_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.set_theme_failed, Toast.LENGTH_SHORT).show();
            }
            // msgFinish is sent after either outcome, and ThemeLocalDownloadHandler finishes the
            // activity on that code.
            activity.handler.sendEmptyMessage(activity.msgFinish);
        }
    }
}
