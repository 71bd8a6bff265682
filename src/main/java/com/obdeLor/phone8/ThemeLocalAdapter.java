/*
 * Fills a grid of downloaded themes from activity.localThemes and pads an odd count to even with
 * one invisible filler cell. Each real cell shows the theme's preview, either from a local path or
 * fetched by URL. It also shows either a "using" marker when the theme id equals
 * activity.currentThemeId, or a use button that carries the theme id as its tag.
 */
package com.obdeLor.phone8;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.Theme;

class ThemeLocalAdapter extends BaseAdapter {
    final ThemeLocalDownloadActivity activity;

    ThemeLocalAdapter(ThemeLocalDownloadActivity activity) {
        this.activity = activity;
    }

    /**
     * Example: 5 themes give 6 cells, with position 5 as the filler; 4 themes give 4 cells.
     */
    @Override
    public int getCount() {
        // Rounded up to an even count; the extra cell is an invisible filler
        return activity.localThemes.size() % 2 == 0 ? activity.localThemes.size() : activity.localThemes.size() + 1;
    }

    /**
     * Item and id are just the position; getView reads localThemes directly.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeLocalViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_theme_local, null);
            holder = new ThemeLocalViewHolder(activity);
            holder.picture = (ImageView) convertView.findViewById(R.id.img_main);
            holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.img_layout);
            holder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.btn_layout);
            holder.useThemeButton = (RelativeLayout) convertView.findViewById(R.id.btn_use_theme);
            holder.usingThemeButton = (RelativeLayout) convertView.findViewById(R.id.btn_using_theme);
            convertView.setTag(holder);
        } else {
            holder = (ThemeLocalViewHolder) convertView.getTag();
        }

        // The filler is the single position equal to the size, which exists only when the size is
        // odd. INVISIBLE keeps the cell's space in the layout, unlike GONE.
        if (activity.localThemes.size() % 2 != 0 && position == activity.localThemes.size()) {
            holder.picture.setVisibility(View.INVISIBLE);
            holder.imageLayout.setVisibility(View.INVISIBLE);
            holder.buttonLayout.setVisibility(View.INVISIBLE);

        } else {
            // A recycled view may have been the filler or a cell in the other button state, so
            // every visibility is reset before one button is shown again.
            holder.useThemeButton.setVisibility(View.INVISIBLE);
            holder.usingThemeButton.setVisibility(View.INVISIBLE);
            holder.picture.setVisibility(View.VISIBLE);
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.buttonLayout.setVisibility(View.VISIBLE);
            Theme theme = activity.localThemes.get(position);
            holder.item = theme;
            if (theme.previewPicPath != null) {
                Uri uri = Uri.parse(theme.previewPicPath);
                holder.picture.setImageURI(uri);
            } else if (theme.label != null) {
                if (activity.imageLoader == null) {
                    activity.imageLoader = new ImageLoader();
                }
                // The view is registered under label, the same URL passed to loadImage, so a
                // callback that looks views up by URL finds it.
                activity.cache.put(theme.label, holder.picture);
                activity.imageLoader.loadImage(theme.label, activity.downloadListener);
            }
            // The current theme shows only the "using" marker. Other themes show the use button,
            // whose tag carries the theme id for the apply listener.
            if (theme.themeId.equals(activity.currentThemeId)) {
                holder.usingThemeButton.setVisibility(View.VISIBLE);
            } else {
                holder.useThemeButton.setVisibility(View.VISIBLE);
                holder.useThemeButton.setTag(theme.themeId);
                holder.useThemeButton.setOnClickListener(activity.applyListener);
            }
            convertView.setOnClickListener(activity.detailListener);

        }
        return convertView;
    }

}
