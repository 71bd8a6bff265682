/*
 * Fetches the popup configuration and stores its popup flag in HttpHelper.popupEnabled;
 * HttpHelper.startPopupCheck runs this task on its own thread.
 */
package com.obdeLor.phone8.utils;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class PopupConfigTask implements Runnable
{
  public void run()
  {
    HttpClient client = new DefaultHttpClient();
    try
    {
      HttpGet request = new HttpGet(ApiUrls.getPopupConfigUrl());
      HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
      HttpConnectionParams.setSoTimeout(client.getParams(), 15000);
      HttpResponse response = client.execute(request);
      // Only a 200 response is parsed; any other status leaves the flag as it was.
      if (response.getStatusLine().getStatusCode() == 200)
      {
        String result = EntityUtils.toString(response.getEntity(), "utf-8");
        JSONObject object = new JSONObject(result);
        // Expects nested objects, so {"data":{"data":{"popup":false}}} sets the flag to false. A
        // missing key or a non-boolean value throws and is only logged, keeping the previous
        // value.
        HttpHelper.popupEnabled = object.getJSONObject("data").getJSONObject("data").getBoolean("popup");
      }
    }
    catch (Exception e)
    {
      Log.e("Constant", e.toString());
    }
    finally
    {
      // Closes the connection whatever the answer was.
      client.getConnectionManager().shutdown();
    }
  }
}
