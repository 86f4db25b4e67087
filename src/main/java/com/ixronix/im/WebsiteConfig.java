/*
 * Holds the website base URL as a single constant.
 */
package com.ixronix.im;

public class WebsiteConfig {

  public static final String websiteUrl = "https://www.service.example";

}
