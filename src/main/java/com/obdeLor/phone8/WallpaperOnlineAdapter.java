/*
 * Supplies rows for the online wallpaper category list from activity.items and inserts one native
 * ad row at AdManager.rule's wallpaper ad position. The ad row appears when an ad is loaded,
 * wallpaper ads are enabled and the list reaches that index. The same ad test in getCount,
 * getItemViewType and getView keeps row indexes consistent. Views load images through the
 * activity's shared ImageLoader after being registered in activity.cache under their URL.
 */
package com.obdeLor.phone8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AdManager;
import com.obdeLor.phone8.data.WallpaperCategory;

class WallpaperOnlineAdapter extends BaseAdapter {
    final WallpaperActivityOnline activity;

    WallpaperOnlineAdapter(WallpaperActivityOnline activity) {
        this.activity = activity;
    }

    /**
     * Example: 8 categories with the ad at 8 give 8 rows and no ad, since the size must exceed the
     * position; 9 categories give 10 rows.
     */
    @Override
    public int getCount() {
        // One extra row for the ad when the list is long enough to reach its position
        if (activity.nativeAd != null && AdManager.rule.isWallpaperAdEnabled() && activity.items.size() > 0
                && activity.items.size() > AdManager.rule.getWallpaperAdPosition()) {
            return activity.items.size() + 1;
        } else {
            return activity.items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Type 1 is the ad row. Two view types keep ListView from handing an ad view to a category
     * row, and the tag casts in getView rely on that.
     */
    @Override
    public int getItemViewType(int position) {
        if (activity.nativeAd != null && AdManager.rule.isWallpaperAdEnabled()
                && position == AdManager.rule.getWallpaperAdPosition()) {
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
        OnlineWallpaperHolder holder = null;
        WallpaperAdViewHolder adHolder = null;
        // New views get the layout and holder for their row type, and the holder is stored as the
        // view tag.
        if (convertView == null) {
            if (activity.nativeAd != null && AdManager.rule.isWallpaperAdEnabled()
                    && position == AdManager.rule.getWallpaperAdPosition()) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_ad_view, null);
                adHolder = new WallpaperAdViewHolder(activity);
                adHolder.imageView = (ImageView) convertView.findViewById(R.id.image_ad_item_main);
                adHolder.nameView = (TextView) convertView.findViewById(R.id.txt_ad_item_name);
                convertView.setTag(adHolder);
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_wall_paper_list, null);
                holder = new OnlineWallpaperHolder(activity);
                holder.thumbView = (ImageView) convertView.findViewById(R.id.img_main);
                holder.titleView = (TextView) convertView.findViewById(R.id.txt_cat_name);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.txt_cat_amount);
                convertView.setTag(holder);
            }
        } else {
            if (activity.nativeAd != null && AdManager.rule.isWallpaperAdEnabled()
                    && position == AdManager.rule.getWallpaperAdPosition()) {
                adHolder = (WallpaperAdViewHolder) convertView.getTag();
            } else {
                holder = (OnlineWallpaperHolder) convertView.getTag();
            }
        }

        if (activity.nativeAd != null && AdManager.rule.isWallpaperAdEnabled()
                && position == AdManager.rule.getWallpaperAdPosition()) {
            adHolder.imageView.setImageResource(R.drawable.loading_img);
            // The ad is stored on the holder so the click acts on the ad this row was bound to.
            adHolder.ad = activity.nativeAd;
            // The tag is set before loading so an image callback can compare it with the delivered
            // URL and drop stale bitmaps.
            adHolder.imageView.setTag(activity.nativeAd.screenshotsUrl);
            adHolder.nameView.setText(activity.nativeAd.description);
            if (activity.nativeAd != null && AdManager.rule.isWallpaperAdEnabled()) {
                if (activity.loader == null) {
                    activity.loader = new ImageLoader();
                }
                // Registering the view under the screenshot URL is how the shared listener finds
                // this view when the bitmap arrives.
                activity.cache.put(activity.nativeAd.screenshotsUrl, adHolder.imageView);
                activity.loader.loadImage(activity.nativeAd.screenshotsUrl, activity.imageListener);
            }
            convertView.setOnClickListener(activity.adClickListener);
        } else {
            // Resetting to the placeholder clears an image left over from the category this
            // recycled view showed before.
            holder.thumbView.setImageResource(R.drawable.loading_img);
            WallpaperCategory category = null;
            // Categories after the ad shift back by one. Example: with the ad at 2, row 1 shows
            // category 1 and row 3 shows category 2; row 2 is the ad and never reaches this
            // branch.
            if (activity.nativeAd == null || !AdManager.rule.isWallpaperAdEnabled()
                    || position <= AdManager.rule.getWallpaperAdPosition()) {
                category = activity.items.get(position);
            } else {
                category = activity.items.get(position - 1);
            }
            holder.category = category;
            holder.thumbView.setTag(category.pictureUrl);
            holder.titleView.setText(category.name);
            holder.subtitleView.setText(category.amount);
            // With no picture URL the placeholder stays and nothing is loaded.
            if (category.pictureUrl != null) {
                if (activity.loader == null) {
                    activity.loader = new ImageLoader();
                }
                activity.cache.put(category.pictureUrl, holder.thumbView);
                activity.loader.loadImage(category.pictureUrl, activity.imageListener);
            }
            // The listener is reassigned on every bind to match this view's current row type.
            convertView.setOnClickListener(activity.categoryClickListener);
        }
        return convertView;
    }
}
