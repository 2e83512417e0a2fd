/*
 * Builds, without sending, OkHttp requests to BASE_URL plus a path, carrying Basic credentials
 * from the stored user id and token and a device id header. The method argument picks the verb and
 * whether the body is attached.
 */
package com.example.tips.utils;

import android.provider.Settings;

import com.example.tips.App;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient extends OkHttpClient {

  private String TAG = getClass().getSimpleName();

  public Request execute(String path,
      RequestBody body,Constants.METHOD method) {
    String url = Constants.BASE_URL+path;

    // Missing preferences become empty user and password, so the header is still sent.
    String credential = Credentials.basic(App.getPreferences().getString(Constants.USER_ID, ""), App.getPreferences().getString(Constants.TOKEN, ""));

    Request.Builder builder = new Request.Builder().
        addHeader("Authorization",credential).
        addHeader("X-DEVICE-UDID",Settings.Secure.getString(App.getApp().getContentResolver(), Settings.Secure.ANDROID_ID))
        .url(url);

    // GET matches no case, so the request stays GET and the body is ignored.
    switch (method) {
      case POST:
        builder.post(body);
        break;
      case PUT:
        builder.put(body);
        break;
      case DELETE:
        // A null body yields a DELETE with no body.
        if(body!=null) {
          builder.delete(body);
        } else {
          builder.delete();
        }
        break;
    }
    return  builder.build();
  }
}
