/*
 * String keys naming the fields of comment records.
 */
package com.lorvarel.minecraft.constants;

public class CommentKeys {

    public static String commentKey = "comment";
    public static String commentDateKey = "comment_date";
    public static String postIdKey = "post_id";

    public static String childsKey = "childs";
}
