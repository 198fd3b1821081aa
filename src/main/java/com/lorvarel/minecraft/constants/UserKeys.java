/*
 * String keys naming the fields of user records.
 */
package com.lorvarel.minecraft.constants;

public class UserKeys {

    public static String uidKey = "uid";
    public static String countryKey = "country";
    public static String timeKey = "time";

}
