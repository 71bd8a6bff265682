/*
 * Feeds activity.items into a list whose row layout is chosen by position parity. getView inflates
 * or reuses a row and works out which item indices the row covers from its position. For each slot
 * it sets a loading placeholder and registers the ImageView in activity.cache under the item's
 * small picture URL. It then asks activity.loader to fetch that URL, and activity.imageListener
 * later finds the view again by that URL. The adapter reads and writes the activity's items,
 * cache, loader and listeners directly, and creates the loader on first need.
 */
package com.obdeLor.phone8;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.WallpaperLink;

class WallpaperFallAdapter extends BaseAdapter {
    final WallpaperFallActivity activity;
    
    WallpaperFallAdapter(WallpaperFallActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * Two layouts exist, so the list only hands a recycled view back to a position whose type, and
     * so whose holder class, matches.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    /**
     * Even positions are type 0 and odd positions type 1, the same split getView uses to pick a
     * layout. Without it, a reused row could carry the wrong holder and the cast in getView would
     * throw.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    @Override
    public int getCount() {
        // rows alternate between two and three images, five wallpapers per pair of rows
        Log.e("mWallpaperList", "size()++++++="+activity.items.size());
        if(activity.items == null || activity.items.size() == 0)
        {
            return 0;
        }
        if(activity.items.size() == 1)
        {
            return 1;
        }
        // Counts five items per pair of rows, plus one row for a remainder of one or two and two
        // rows for more. Example: 5 items give 2 rows, 6 and 7 give 3, where the last row holds
        // items 5 and 6.
        return (activity.items.size() - ((activity.items.size() - 1) / 5 * 5) <= 2) ? ((activity.items.size() - 1) / 5 * 2 + 1) : ((activity.items.size() - 1) / 5 * 2 + 2);
    }

    /**
     * Returns null for every position; getView reads activity.items directly instead of going
     * through this.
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
     * The first item of row p is (p+1)/2*5 for even p, where this equals p/2*5, and p/2*5+2 for
     * odd p. For example, row 2 shows items 5 and 6, and row 3 shows items 7, 8 and 9.
     */
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        WallpaperFallThreeImageHolder threeImageHolder = null;
        WallpaperFallTwoImageHolder twoImageHolder = null;
        if(contentView == null)
        {
            // Position 0 is already even, so this is simply the even test that selects the
            // two-image layout.
            if(position == 0 || (position % 2 == 0))
            {
                contentView = LayoutInflater.from(activity).inflate(R.layout.item_wall_paper_fall_1, null);
                twoImageHolder = new WallpaperFallTwoImageHolder(this);
                twoImageHolder.firstImage = (ImageView) contentView.findViewById(R.id.img_main_1);
                twoImageHolder.secondImage = (ImageView) contentView.findViewById(R.id.img_main_2);
                // The holder is stored as the tag so a reused view skips the findViewById lookups.
                contentView.setTag(twoImageHolder);
            }
            else
            {
                contentView = LayoutInflater.from(activity).inflate(R.layout.item_wall_paper_fall_2, null);
                threeImageHolder = new WallpaperFallThreeImageHolder(this);
                threeImageHolder.firstImage = (ImageView) contentView.findViewById(R.id.img_main_1);
                threeImageHolder.secondImage = (ImageView) contentView.findViewById(R.id.img_main_2);
                threeImageHolder.thirdImage = (ImageView) contentView.findViewById(R.id.img_main_3);
                contentView.setTag(threeImageHolder);
            }
        }
        else
        {
            // The tag's holder class matches this parity only because getItemViewType keeps the
            // two layouts apart.
            if(position == 0 || (position % 2 == 0))
            {
                twoImageHolder = (WallpaperFallTwoImageHolder) contentView.getTag();
            }
            else
            {
                threeImageHolder = (WallpaperFallThreeImageHolder) contentView.getTag();
            }
        }
        // Created once and kept on the activity, so every row shares one loader.
        if(activity.loader == null)
        {
            activity.loader = new ImageLoader();
        }
        // Each slot past the last item is hidden, so a recycled row keeps no picture or tap of the
        // wallpapers it showed before.
        if(position == 0 || (position % 2 == 0))
        {
            WallpaperLink item;
            // Even row: its two slots are items (p+1)/2*5 and +1. Row 0 therefore shows items 0
            // and 1.
            twoImageHolder.firstImage.setVisibility((position + 1)/2*5+0 < activity.items.size() ? View.VISIBLE : View.INVISIBLE);
            if((position + 1)/2*5+0 < activity.items.size())
            {
                item = activity.items.get((position + 1)/2*5+0);
                // The WallpaperLink tag is read by the click listener, and the image callback
                // compares its URL against each finished download so that a late bitmap does not
                // land on a recycled view.
                twoImageHolder.firstImage.setTag(item);
                twoImageHolder.firstImage.setImageResource(R.drawable.loading_img);
                // A null item keeps the placeholder visible; no download is started and no
                // listener is set in this pass.
                if(item != null)
                {
                    // Registers this view under the URL so that imageListener can find it when the
                    // bitmap arrives.
                    activity.cache.put(item.smallPicUrl, twoImageHolder.firstImage);
                    activity.loader.loadImage(item.smallPicUrl, activity.imageListener);
                    twoImageHolder.firstImage.setOnClickListener(activity.itemClickListener);
                }
            }

            twoImageHolder.secondImage.setVisibility((position + 1)/2*5+1 < activity.items.size() ? View.VISIBLE : View.INVISIBLE);
            if((position + 1)/2*5+1 < activity.items.size())
            {
                item = activity.items.get((position + 1)/2*5+1);
                twoImageHolder.secondImage.setTag(item);
                twoImageHolder.secondImage.setImageResource(R.drawable.loading_img);
                if(item != null)
                {
                    activity.cache.put(item.smallPicUrl, twoImageHolder.secondImage);
                    activity.loader.loadImage(item.smallPicUrl, activity.imageListener);
                    twoImageHolder.secondImage.setOnClickListener(activity.itemClickListener);
                }
            }
        }
        else
        {
            WallpaperLink item;
            // Odd row: its three slots are items p/2*5+2, +3 and +4. Row 1 therefore shows items
            // 2, 3 and 4.
            threeImageHolder.firstImage.setVisibility((position / 2)*5+2 < activity.items.size() ? View.VISIBLE : View.INVISIBLE);
            if((position / 2)*5+2 < activity.items.size())
            {
                item = activity.items.get(position/2*5+2);
                threeImageHolder.firstImage.setTag(item);
                threeImageHolder.firstImage.setImageResource(R.drawable.loading_img);
                if(item != null)
                {
                    activity.cache.put(item.smallPicUrl, threeImageHolder.firstImage);
                    activity.loader.loadImage(item.smallPicUrl, activity.imageListener);
                    threeImageHolder.firstImage.setOnClickListener(activity.itemClickListener);
                }
            }

            // Second slot of the odd row; it is hidden when the list ends after the first slot.
            threeImageHolder.secondImage.setVisibility((position / 2) * 5 + 3 < activity.items.size() ? View.VISIBLE : View.INVISIBLE);
            if((position / 2) * 5 + 3 < activity.items.size())
            {
                item = activity.items.get((position / 2) * 5 + 3);
                threeImageHolder.secondImage.setTag(item);
                threeImageHolder.secondImage.setImageResource(R.drawable.loading_img);
                if(item != null)
                {
                    activity.cache.put(item.smallPicUrl, threeImageHolder.secondImage);
                    activity.loader.loadImage(item.smallPicUrl, activity.imageListener);
                    threeImageHolder.secondImage.setOnClickListener(activity.itemClickListener);
                }
            }

            // Third slot; for example, with 9 items, row 1 shows items 2 to 4 and row 3 shows
            // items 7 and 8 with this slot hidden.
            threeImageHolder.thirdImage.setVisibility((position / 2) * 5 + 4 < activity.items.size() ? View.VISIBLE : View.INVISIBLE);
            if((position / 2) * 5 + 4 < activity.items.size())
            {
                item = activity.items.get((position / 2) * 5 + 4);
                threeImageHolder.thirdImage.setTag(item);
                threeImageHolder.thirdImage.setImageResource(R.drawable.loading_img);
                if(item != null)
                {
                    activity.cache.put(item.smallPicUrl, threeImageHolder.thirdImage);
                    activity.loader.loadImage(item.smallPicUrl, activity.imageListener);
                    threeImageHolder.thirdImage.setOnClickListener(activity.itemClickListener);
                }
            }
        }
        return contentView;
    }
}
