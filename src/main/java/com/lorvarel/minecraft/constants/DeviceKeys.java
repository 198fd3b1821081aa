/*
 * String keys naming the fields of device and request-status data; they are static but not final,
 * so any code can reassign them.
 */
package com.lorvarel.minecraft.constants;

public class DeviceKeys {

    public static String countryKey = "country";
    public static String uidKey = "uid";
    public static String namePhoneKey = "name_phone";
    public static String modelPhoneKey = "model_phone";
    public static String applicationIdKey = "application_id";
    public static String versionPhoneKey = "version_phone";
    public static String versionCodeKey = "version_code";
    public static String statusScreenKey = "status_screen";
    public static String lastLinkKey = "last_link";
    public static String lastMessageIdKey = "last_message_id";
    public static String lastTimeRequestKey = "last_time_request";
    public static String lastStatusKey = "last_status";
    /**
     * Same strings as AdKeys.appIdKey and AdKeys.typeKey, so either constant reads the same entry.
     */
    public static String appIdKey = "app_id";
    public static String typeKey = "type";
    public static String linkKey = "link";
    public static String messageIdKey = "message_id";
    public static String statusKey = "status";
    public static String idTokenKey = "id_token";
    public static String installedAtKey = "installed_at";
}
