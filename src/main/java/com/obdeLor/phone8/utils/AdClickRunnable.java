/*
 * Runs HttpHelper.httpGet on the stored URL and discards the response.
 */
package com.obdeLor.phone8.utils;

final class AdClickRunnable implements Runnable
{
  final String url;

  AdClickRunnable(String url)
  {
    this.url = url;
  }


    public void run() {
        HttpHelper.httpGet(url);
    }
}
