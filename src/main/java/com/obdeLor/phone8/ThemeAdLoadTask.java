/*
 * Clears the theme activity's nativeAds and requests ads with a count argument of 10. If any ads
 * come back, one is picked at random as nativeAd and a tracking event is sent for it. It then
 * marks ads as loaded and sends msgSuccess with no payload.
 */
package com.obdeLor.phone8;

import java.util.ArrayList;
import java.util.Random;

import com.obdeLor.phone8.data.InmobiAdLoader;
import com.obdeLor.phone8.data.NativeAdData;

class ThemeAdLoadTask implements Runnable
{
  final ThemeActivity activity;
  
  ThemeAdLoadTask(ThemeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    activity.nativeAds.clear();
    ArrayList ads = InmobiAdLoader.requestAds(activity.userAgent, "YOUR_PLACEMENT_ID", "com.launcher4er.Os11launcher.iphone8plus", 10);
    if ((ads != null) && (ads.size() > 0))
    {
      activity.nativeAds.addAll(ads);
      if (activity.nativeAds.size() > 0)
      {
        // pick one entry at random and report it
        int i = new Random().nextInt(activity.nativeAds.size());
        activity.nativeAd = ((NativeAdData)activity.nativeAds.get(i));
        InmobiAdLoader.trackEvent(activity.userAgent, activity.nativeAd, 120);
      }
    }
    // These run even when no ads came back, so the handler always hears that the ad step is done.
    activity.adsLoaded = true;
    activity.handler.sendEmptyMessage(ThemeActivity.msgSuccess);
  }
}
