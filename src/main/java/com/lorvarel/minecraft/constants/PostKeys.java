/*
 * String keys naming post fields; ItemAdapter reads each row's name, counts, thumbnail and id
 * through them.
 */
package com.lorvarel.minecraft.constants;

public class PostKeys {

    public static String nameKey = "name";
    public static String imageKey = "image";
    public static String descriptionKey = "description";
    public static String thumbnailKey = "thumbnail";
    public static String fileKey = "file";
    public static String versionKey = "version";
    public static String downloadKey = "download";
    public static String postIdKey = "post_id";
    /**
     * Same value as postIdKey, so both constants address one field.
     */
    public static String postIdAliasKey = "post_id";
    public static String seedKey = "seed";
    /**
     * The like count lives under "post_like".
     */
    public static String likeCountKey = "post_like";
    public static String viewsKey = "views";
    public static String mcVersionKey = "mcversion";

}
