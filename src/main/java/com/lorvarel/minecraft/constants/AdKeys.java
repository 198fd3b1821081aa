/*
 * String keys naming the fields of ad configuration data; they are static but not final, so any
 * code can reassign them.
 */
package com.lorvarel.minecraft.constants;

public class AdKeys {

    public static String typeKey = "type";
    public static String appIdKey = "app_id";
    public static String bannerKey = "banner";
    public static String bannerListKey = "banner_list";
    public static String fullKey = "full";
    public static String videoKey = "video";
    public static String isCountrySubKey = "is_country_sub";
    public static String isCountryContentKey = "is_country_content";
}
