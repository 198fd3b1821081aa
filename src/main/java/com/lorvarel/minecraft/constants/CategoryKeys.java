/*
 * String keys for category records; ItemAdapter and the item fragments read category names and
 * images through them.
 */
package com.lorvarel.minecraft.constants;

public class CategoryKeys {

    public static String idKey = "id";
    public static String nameKey = "name";
    public static String imageKey = "image";
    public static String thumbnailKey = "thumbnail";
    public static String countKey = "count";
    public static String menusKey = "menus";
    public static String disableKey = "disable";
}
