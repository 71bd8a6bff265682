/*
 * Supplies rows for the theme list from activity.themes and inserts one native ad row at the
 * position AdManager.rule gives. The ad row appears when an ad is loaded, theme ads are enabled
 * and the list is long enough. getCount, getItemViewType and getView repeat the same ad test, so
 * each row index maps either to the ad or to a theme index shifted by one past the ad. Images load
 * through the activity's shared ImageLoader, and each target view is registered in activity.cache
 * under its URL.
 */
package com.obdeLor.phone8;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AdManager;
import com.obdeLor.phone8.data.Theme;

class ThemeListAdapter extends BaseAdapter {
    final ThemeActivity activity;

    ThemeListAdapter(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // One extra row for the ad when the list is long enough to reach its position
        if (activity.nativeAd != null && AdManager.rule.isThemeAdEnabled() && activity.themes.size() > 0
                && activity.themes.size() > AdManager.rule.getThemeAdPosition()) {
            return activity.themes.size() + 1;
        } else {
            return activity.themes.size();
        }
    }

    /**
     * No item objects or ids are exposed; getView reads activity.themes directly, and clicks work
     * from the view tags.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Type 1 marks the ad row. With getViewTypeCount returning 2, ListView recycles an ad view
     * only into the ad position, and getView relies on that when it casts a recycled view's tag to
     * the matching holder.
     */
    @Override
    public int getItemViewType(int position) {
        if (activity.nativeAd != null && AdManager.rule.isThemeAdEnabled()
                && position == AdManager.rule.getThemeAdPosition()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder viewHolder = null;
        ThemeAdViewHolder adViewHolder = null;

        // A fresh view is inflated with the layout for its row type, and its holder is stored as
        // the view tag.
        if (convertView == null) {
            if (activity.nativeAd != null && AdManager.rule.isThemeAdEnabled()
                    && position == AdManager.rule.getThemeAdPosition()) {
                convertView = activity.inflater.inflate(R.layout.item_ad_view, null);
                adViewHolder = new ThemeAdViewHolder(activity);
                adViewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_ad_item_main);
                adViewHolder.nameView = (TextView) convertView.findViewById(R.id.txt_ad_item_name);
                convertView.setTag(adViewHolder);
            } else {
                convertView = activity.inflater.inflate(R.layout.theme_list_item, null);
                viewHolder = new ThemeViewHolder(activity);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.picture = (ImageView) convertView.findViewById(R.id.pic);
                viewHolder.heartCount = (TextView) convertView.findViewById(R.id.txt_theme_item_heart);
                viewHolder.downloadCount = (TextView) convertView.findViewById(R.id.txt_theme_item_download);
                convertView.setTag(viewHolder);
            }
        } else {
            if (activity.nativeAd != null && AdManager.rule.isThemeAdEnabled()
                    && position == AdManager.rule.getThemeAdPosition()) {
                adViewHolder = (ThemeAdViewHolder) convertView.getTag();
            } else {
                viewHolder = (ThemeViewHolder) convertView.getTag();
            }
        }

        // For the ad row, the placeholder is shown first and the tag records the screenshot URL
        // this view now expects; both happen before the asynchronous load starts.
        if (activity.nativeAd != null && AdManager.rule.isThemeAdEnabled()
                && position == AdManager.rule.getThemeAdPosition()) {
            adViewHolder.imageView.setImageResource(R.drawable.loading_img);
            adViewHolder.imageView.setTag(activity.nativeAd.screenshotsUrl);
            adViewHolder.nameView.setText(activity.nativeAd.description);

            if (activity.nativeAd != null && AdManager.rule.isThemeAdEnabled()) {
                // The loader is created on first use and kept on the activity for every later row.
                if (activity.imageLoader == null) {
                    activity.imageLoader = new ImageLoader();
                }
                // Registering the view under the URL lets the image callback find which view to
                // fill when that URL's bitmap arrives.
                activity.cache.put(activity.nativeAd.screenshotsUrl, adViewHolder.imageView);
                activity.imageLoader.loadImage(activity.nativeAd.screenshotsUrl, activity.imageListener);
            }

            convertView.setOnClickListener(activity.adClickListener);
        } else {
            Theme theme = null;
            // Rows after the ad shift back by one. Example: with the ad at 3 and 10 themes there
            // are 11 rows; row 2 shows theme 2, row 3 is the ad, row 4 shows theme 3 and row 10
            // shows theme 9. Row 3 never reaches this branch, so the <= test acts as <.
            if (activity.nativeAd == null || !AdManager.rule.isThemeAdEnabled()
                    || position <= AdManager.rule.getThemeAdPosition()) {
                theme = activity.themes.get(position);
            } else {
                theme = activity.themes.get(position - 1);
            }

            // Resetting to the placeholder clears any image left over from the theme this recycled
            // view showed before.
            viewHolder.picture.setImageResource(R.drawable.loading_img);

            viewHolder.item = theme;
            viewHolder.title.setText(theme.name);
            viewHolder.heartCount.setText("" + theme.likeCount);
            viewHolder.downloadCount.setText("" + theme.downloadCount);
            viewHolder.picture.setTag(theme.bannerUrl);
            // A local preview path takes precedence. Otherwise the banner URL is fetched only when
            // label is non-null, and with neither one the placeholder stays.
            if (theme.previewPicPath != null) {
                Uri uri = Uri.parse(theme.previewPicPath);
                viewHolder.picture.setImageURI(uri);
            } else if (theme.label != null) {
                if (activity.imageLoader == null) {
                    activity.imageLoader = new ImageLoader();
                }
                activity.cache.put(theme.bannerUrl, viewHolder.picture);
                activity.imageLoader.loadImage(theme.bannerUrl, activity.imageListener);
            }

            // The listener is set on every bind, so it always matches the row type this view
            // currently holds.
            convertView.setOnClickListener(activity.detailListener);
        }
        return convertView;
    }

}
