package com.obdeLor.phone8;

import android.view.View;
import android.widget.CompoundButton;

import com.obdeLor.phone8.data.HiddenAppManager;

class HideAppCheckListener implements CompoundButton.OnCheckedChangeListener {

    final HideAppActivity activity;

    HideAppCheckListener(HideAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // checkChangesByUser is false while HideAppAdapter binds a row, so checks set in code are
        // ignored here. Only the user's toggles hide or show an app.
        if (activity.checkChangesByUser) {
            HideAppViewHolder holder = (HideAppViewHolder) buttonView.getTag();
            if (isChecked) {
            	HiddenAppManager.getInstance().addHiddenApp(holder.appInfo);
                holder.visibleIcon.setVisibility(View.INVISIBLE);
            } else {
            	HiddenAppManager.getInstance().removeHiddenApp(holder.appInfo);
                // In hidden mode the shown app no longer belongs in the list, so the list is
                // reloaded.
                if(activity.hiddenMode) {
                	activity.loadHiddenApps();
            	} else {
            		holder.visibleIcon.setVisibility(View.VISIBLE);
            	}
            }
            // Set after any hide or show, whichever branch ran.
            activity.needsRefresh = true;
        }
    }
}
