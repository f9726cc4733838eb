/*
 * Holds string constants naming cloud service identifiers, record field keys and table names for
 * the watch app's synced data, plus a few fixed parameter values. Top-level constants cover shared
 * fields such as id, user id, time and the list keys that group records. Each nested class gathers
 * the keys of one record kind, the user profile, file storage objects or named requests. No logic
 * lives here, and every field is static; all but AVATAR_PATH are final constants, so changing a
 * value changes the key that every user of that constant reads or writes.
 */
package com.valrevia.sma_new.AbleCloud;

public class ACConfig {
    public static final String SERVICE_NAME = "mywatch";
    public static final String MAJOR_DOMAIN = "your_major_domain";
    public static final String SUB_DOMAIN = "watch";
    public static final long MAJOR_DOMAIN_ID = 375;
    public static final String ID = "_id";
    public static final String SYNCED = "synced";
    public static final String DATA = "data";
    public static final String USER_ID = "user_id";
    public static final String TIME = "time";
    public static final String DATE = "date";
    public static final String ACCOUNT = "account";
    /**
     * Not final, so any code can reassign it at runtime, and later readers see the last assigned
     * path rather than this initial one.
     */
    public static String AVATAR_PATH = "/sma/watch/header";

    public static final String HEART_RATE_LIST = "rate_list";
    /**
     * Holds the same string as HEART_RATE_LIST, so the two constants are interchangeable wherever
     * they are used as keys.
     */
    public static final String HEART_RATE_LIST_TWO = "rate_list";
    public static final String BLOOD_PRESSURE_LIST = "blood_pressure_list";
    public static final String SLEEP_LIST = "sleep_list";
    public static final String ALARM_LIST = "alarm_list";

    public static final String EXERCISE_LIST = "exercise_list";
    public static final String SPORT_LIST = "sport_list";

    public static final String CYCLING_LIST = "cycling_list";

    public static final String TRACKER_LIST = "tracker_list";

    public static final String HEART_RATE_SET = "heart_rate_set";

    public static final String SEDENTARY_SET = "sedentary_set";

    public static final String HS = "heart_rate_settings";

    public static final String SS = "sedentariness_settings";

    /**
     * Keys for alarm records plus the name of their table.
     */
    public static class ALARM {
        public static final String TABLE_NAME = "Alarm";
        public static final String TAG = "tag";
        public static final String REPEAT = "repeat";
        public static final String ENABLED = "enabled";
    }


    /**
     * Profile field keys, with no TABLE_NAME unlike record classes such as ALARM and SLEEP;
     * GENDER, EXERCISE_GOAL and AVATAR_URL map to strings that differ from their constant names
     * ("sex", "steps_Aim", "_avatar"), so search by the string when matching server fields.
     */
    public static class USER {
        public static final String NICK_NAME = "nick_name";
        public static final String COUNTRY = "country";
        public static final String GENDER = "sex";
        public static final String AGE = "age";
        public static final String UNIT = "unit";
        public static final String HEIGHT = "hight";
        public static final String WEIGHT = "weight";
        public static final String GROUP = "group";
        public static final String AVATAR_URL = "_avatar";
        public static final String EXERCISE_GOAL = "steps_Aim";
        public static final String DEVICE_ADDRESS = "device_address";
        public static final String DEVICE_TYPE = "device_type";
    }

    /**
     * Keys for a blood pressure reading: its two pressure values and its table name.
     */
    public static class BLOOD_PRESSURE {
        public static final String TABLE_NAME = "BloodPressure";
        public static final String SYSTOLIC = "systolic";
        public static final String DIASTOLIC = "diastolic";
    }

    public static class SLEEP {
        public static final String TABLE_NAME = "Sleep";
        public static final String MODE = "mode";
        public static final String STRONG = "strong";
        public static final String SOFT = "soft";
    }

    public static class HEART_RATE {
        public static final String TABLE_NAME = "HeartRate";
        public static final String VALUE = "value";
        public static final String TYPE = "type";
    }

    public static class SPORT {
        public static final String TABLE_NAME = "Sport";
        public static final String MODE = "mode";
        public static final String STEP = "step";
        public static final String DISTANCE = "distance";
        public static final String CALORIE = "calorie";
    }

    /**
     * START/END and DATE_START/DATE_END are four distinct key strings, so start and date_start
     * name separate fields of a cycling record.
     */
    public static class CYCLING {
        public static final String TABLE_NAME = "Cycling";
        public static final String START = "start";
        public static final String END = "end";
        public static final String RATE = "rate";
        public static final String CAL = "cal";
        public static final String DATE_START = "date_start";
        public static final String DATE_END = "date_end";
    }

    /**
     * Exercise keys share the strings start, end, type, cal, step and distance with other nested
     * classes; the same string in two classes names a field of a different record kind.
     */
    public static class EXERCISE {
        public static final String TABLE_NAME = "Exercise";
        public static final String START = "start";
        public static final String END = "end";
        public static final String TYPE = "type";
        public static final String CAL = "cal";
        public static final String DURATION = "duration";
        public static final String STEP = "step";
        public static final String SPM = "spm";
        public static final String SPEED = "speed";
        public static final String DISTANCE = "distance";
        public static final String PACE = "pace";
        public static final String AIR_PRESSURE = "air_pressure";
        public static final String ALTITUDE = "altitude";
    }

    /**
     * Keys for a tracked location point: coordinates, altitude, a start value and a type.
     */
    public static class TRACKER {
        public static final String TABLE_NAME = "Tracker";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String ALTITUDE = "altitude";
        public static final String START = "start";
        public static final String TYPE = "type";
    }

    /**
     * Unlike the other nested classes these are values, not keys: a region name, a period name and
     * the two sort-direction words DESC and ASC.
     */
    public static class RANK{
        public static final String NAME = "china";
        public static final String PERIOD = "day";
        public static final String DESC = "DESC";
        public static final String ASC = "ASC";
    }

    /**
     * Keys for heart rate settings: an interval, a start and end bound, and an on/off flag.
     */
    public static class HEART_RATE_SETTINGS {
        public static final String INTERVAL = "interval";
        public static final String START = "start";
        public static final String END = "end";
        public static final String ENABLED = "enabled";
    }

    /**
     * Describes two windows, each with its own start, end and enabled key (suffix 1 or 2), sharing
     * one repeat, threshold and interval key.
     */
    public static class SEDENTARINESS_SETTINGS {
        public static final String REPEAT = "repeat";
        public static final String START1 = "start1";
        public static final String END1 = "end1";
        public static final String START2 = "start2";
        public static final String END2 = "end2";
        public static final String THRESHOLD = "threshold";
        public static final String ENABLED1 = "enabled1";
        public static final String ENABLED2 = "enabled2";
        public static final String INTERVAL = "interval";
    }

    /**
     * Keys for file storage objects and their metadata, such as size, offset, download and
     * thumbnail URLs, plus firmware and product names.
     */
    public static class BUCKET {
        public static final String NAME = "name";
        public static final String DFU_NAME = "dfu_name";
        public static final String SIZE = "size";
        public static final String AUTHOR = "author";
        public static final String FILE_NAME = "filename";
        public static final String OFFSET = "offset";
        public static final String OBJECT_DATA = "objectData";
        public static final String DOWNLOAD_URL = "downloadUrl";
        public static final String THUMBNAIL_URL = "thumbnailUrl";
        public static final String EXTEND_ATTRS = "extendAttrs";
        public static final String FIRMWARE_PREFIX = "firmware_prefix";
        public static final String PRODUCT_NAME = "product_name";
    }

    /**
     * Identifiers for named requests rather than record field keys.
     */
    public static class SEND {
        public static final String DOWNLOAD_ALL_DATA = "download_all_data";
        public static final String UPLOAD_ALL_DATA = "upload_all_data";
        public static final String IsAddressInWX = "isAddressInWx";
        public static final String AddAddresToWx = "addAddresToWx";
        public static final String GET_FIRMWARE_FIX_PRODUCTS = "get_firmware_fix_products";
        public static final String GET_WATCH_FACES = "get_watch_faces";
        public static final String GET_WATCH_FACE_THUMBNAIL = "get_watch_face_thumbnail";
        public static final String GET_VERSIONS_SMAV2 = "get_versions_smav2";
    }

    /**
     * Keys for a feedback entry: its text and a way to reach the sender.
     */
    public static class FeedBack{
        public static final String CONTENT = "content";
        public static final String CONTACT_WAY = "contact_way";
    }
}
