/*
 * Shared base URL, JSON media type, HTTP verb choices and string key names; HttpClient reads
 * BASE_URL, USER_ID and TOKEN here.
 */
package com.example.tips.utils;

import okhttp3.MediaType;

public class Constants {

  /**
   * System property tips.base_url overrides the default; paths are concatenated directly, so the
   * trailing slash separates base and path.
   */
  public static final String BASE_URL = System.getProperty("tips.base_url", "https://www.tips-backend.example/primium/");

  public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");


  /**
   * HttpClient has no GET case, so GET keeps the builder's default method.
   */
  public enum METHOD {
    GET, POST, PUT, DELETE
  }

  public static final String EMAIL = "email";
  public static final String TOKEN = "token";
  public static final String NAME = "name";
  public static final String ADS = "reklam";
  public static final String ADS_FOOTER = "reklamfooter";

  public static final String isPremium = "ispaid";
  public static final String USER_ID = "user_id";
  public static final String paidurl = "paid_url";
  public static final String freeurl = "free_url";
  public static final String ID = "id";

}
