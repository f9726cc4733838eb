/*
 * Maps a device's advertised name to everything the app varies by model: list and bind-screen
 * images, bind hint text, the firmware-update target name, which feature screens and toggles to
 * show, data key bytes, and protocol choices such as how to send AGPS data and whether to set
 * coordinates after connecting. Every method is static and none keeps state of its own; each
 * lookup compares the name exactly and case-sensitively against the DEVICE_NAME_* values, so a
 * model must be added to every method that should know it. Three methods, getOtaNameByName,
 * getType4SendAgps and isControlObserver, also read firmware data from the shared SmaManager
 * instance, so their answer depends on what that instance holds at call time. getAllProduct and
 * getDeviceNamesByType work as a pair that turns a product type into the names belonging to it.
 */
package com.valrevia.sma_new.biz;

import android.content.Context;
import android.text.TextUtils;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaSwitch;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.entity.Product;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only constants and static lookups, so callers use it without creating an instance. The
 * lookups are independent tables: a name listed in one method is not implied in any other. For
 * example, DEVICE_NAME_SMA_B2 gets the long-press bind hint and blood pressure but not sport
 * status.
 */
public class ProductManager {
    /**
     * Private type keys; only DEVICE_TYPE_BAND2 and DEVICE_TYPE_BAND3 are read in this class, by
     * getAllProduct and getDeviceNamesByType, and they must match in both places for a product to
     * resolve to any names.
     */
    private static final String DEVICE_TYPE_ROUND_09 = "ROUND_09";
    private static final String DEVICE_TYPE_WATCH1 = "WATCH1";
    /**
     * The constant is named BAND but its value is "BAND1"; code that compares type strings must
     * use the value, not the constant's name.
     */
    private static final String DEVICE_TYPE_BAND = "BAND1";
    /**
     * Passed into the first Product by getAllProduct, and matched again by getDeviceNamesByType to
     * return the two names in that group.
     */
    private static final String DEVICE_TYPE_BAND2 = "BAND2";
    /**
     * Paired with the second Product; getDeviceNamesByType returns eleven names for this value.
     */
    private static final String DEVICE_TYPE_BAND3 = "BAND3";
    private static final String DEVICE_TYPE_BAND3G = "BAND3G";
    private static final String DEVICE_TYPE_ROUND = "ROUND";
    private static final String DEVICE_TYPE_WATCH2 = "WATCH2";

    /**
     * Public marker with value 0, the same value as SEND_AGPS_TYPE_PROTOCL, so the two cannot be
     * told apart by value alone.
     */
    public static final int SMA = 0;
    /**
     * The three SEND_AGPS_TYPE_* values are the only results getType4SendAgps can return; callers
     * compare against these constants, so renumbering them changes what callers receive but not
     * how the method chooses.
     */
    public static final int SEND_AGPS_TYPE_PROTOCL = 0;
    /**
     * Returned for the eleven band names that getType4SendAgps lists, unless the firmware flag
     * check chooses the AGNSS value first.
     */
    public static final int SEND_AGPS_TYPE_XMODE = 1;
    /**
     * Returned before any name check when the firmware flag begins with "AT-", so it takes
     * precedence over both other values.
     */
    public static final int SEND_AGPS_TYPE_AGNSS = 2;

    // 项目
    public static final int PROJECT_SMACARE = 1;
    /**
     * Project identifiers run from 1 to 16 with one value each, except that ADUPS reuses 1.
     */
    public static final int PROJECT_SMATIME = 2;
    /**
     * Shares value 1 with PROJECT_SMACARE, so a switch over project ids cannot hold both as
     * separate cases.
     */
    public static final int ADUPS = 1;
    public static final int PROJECT_HERAFIT = 3;
    public static final int PROJECT_IMED = 4;
    public static final int PROJECT_EASYSMART = 5;
    public static final int PROJECT_ZENFIT = 6;
    public static final int PROJECT_EVOLVEO = 7;
    public static final int PROJECT_HEAD = 8;
    public static final int PROJECT_ABYX = 9;
    public static final int PROJECT_LEICKE = 10;
    public static final int PROJECT_INFINITYS = 11;
    public static final int PROJECT_TRACLE = 12;
    public static final int PROJECT_FIT_COACH_ACTIVE = 13;
    public static final int PROJECT_SINERGY_SPORTS = 14;
    public static final int PROJECT_UP_CONNECT = 15;
    public static final int PROJECT_GIORDANO = 16;

    // 设备名
    public static final String DEVICE_NAME_SMQ2 = "SMA-Q2";
    /**
     * Every DEVICE_NAME_* value is compared whole and case-sensitively against the name the caller
     * passes, so any spelling, spacing or suffix difference makes the name fall through to each
     * method's default.
     */
    public static final String DEVICE_NAME_SMQ2_SWB = "SWB31";
    public static final String DEVICE_NAME_SM07 = "SM07";
    public static final String DEVICE_NAME_NW1135 = "NW1135";
    public static final String DEVICE_NAME_ZENFIT = "ZEN FIT";
    public static final String DEVICE_NAME_IMED = "iMed";
    public static final String DEVICE_NAME_HERA_FIT = "HERA Fit";
    public static final String DEVICE_NAME_EASYSMART = "easysmart HR";
    public static final String DEVICE_NAME_NOISE_IGNITE = "Noise Ignite";
    public static final String DEVICE_NAME_SMA_A1 = "SMA-A1";
    public static final String DEVICE_NAME_SMA_A2 = "SMA-A2";
    public static final String DEVICE_NAME_TECHNOS = "Technos_SC";
    public static final String DEVICE_NAME_MOSW007 = "MOSW007";
    public static final String DEVICE_NAME_EVOLVEO = "EVOLVEO";
    public static final String DEVICE_NAME_SMA_B2 = "B2";
    /**
     * This value is matched alongside DEVICE_NAME_SMA_B2 and DEVICE_NAME_EVOLVEO in most lookups,
     * giving all three the same images, update target, switches and key bytes.
     */
    public static final String DEVICE_NAME_SMA_B2_HEAD = "HEAD";
    public static final String DEVICE_NAME_ROUND_M1 = "M1";
    public static final String DEVICE_NAME_ROUND_M1C = "M1C";
    /**
     * Grouped with the round M1C names for icons and switches, but getDataKeys puts it in the
     * five-byte group with the R2 names rather than with DEVICE_NAME_ROUND_M1C.
     */
    public static final String DEVICE_NAME_ROUND_M1C_RC = "R2C";
    public static final String DEVICE_NAME_ROUND_M1R = "M1R";
    public static final String DEVICE_NAME_ROUND_TECHNOS_SR = "Technos_SR";
    public static final String DEVICE_NAME_ROUND_M1_LE = "M1_LE";
    public static final String DEVICE_NAME_ROUND_UP_SMART = "UP! Smart Connect_LE";
    /**
     * The R2 names (R2, SMA-R2, R2N, R2J and the others ending in _LE here) share icon p_r2 and
     * the same data key bytes, and all are excluded by isControlObserver even though isMTKDevice
     * accepts them.
     */
    public static final String DEVICE_NAME_ROUND_M1_R2 = "R2_LE";
    public static final String DEVICE_NAME_ROUND_M1_R2_SMA = "SMA-R2_LE";
    public static final String DEVICE_NAME_ROUND_M1_R2_R = "R2_JAPAN_LE";
    public static final String DEVICE_NAME_ROUND_M1_R2J = "R2J_LE";
    public static final String DEVICE_NAME_ROUND_M1S_G_SMART = "G-Smart Sprint_LE";
    public static final String DEVICE_NAME_ROUND_M1_R2N = "R2N_LE";
    public static final String DEVICE_NAME_ROUND_R2N_GT01 = "GT01_LE";
    public static final String DEVICE_NAME_ROUND_M1_R2N_WP5 = "WP5_LE";
    /**
     * Differs from DEVICE_NAME_ROUND_OV_TOUCH_2 only by a space; both are listed in every method
     * that knows either, because exact matching treats them as unrelated names.
     */
    public static final String DEVICE_NAME_ROUND_OV_TOUCH = "OV-Touch 2.6_LE";
    public static final String DEVICE_NAME_ROUND_OV_TOUCH_2 = "OV-Touch2.6_LE";
    public static final String DEVICE_NAME_ROUND_SW302 = "SW302_LE";
    public static final String DEVICE_NAME_ROUND_M1_NX = "NX4535";
    public static final String DEVICE_NAME_ROUND_M4C_M9C = "M9001C";
    public static final String DEVICE_NAME_ROUND_MOSRAA = "MOSRAA";
    public static final String DEVICE_NAME_ROUND_M1S_SW = "SW36_LE";
    /**
     * Both the _LE and plain forms are listed in each lookup that knows this model, since matching
     * is exact and a missing form would fall to the defaults.
     */
    public static final String DEVICE_NAME_ROUND_M1S_WATCH_LE = "WatchM1S_LE";
    public static final String DEVICE_NAME_ROUND_M1S_WATCH = "WatchM1S";
    public static final String DEVICE_NAME_ROUND_M4_LE = "M4_LE";
    public static final String DEVICE_NAME_ROUND_M4A_LE = "M4A_LE";
    public static final String DEVICE_NAME_ROUND_M4_FIT_W = "FIT W1_LE";
    public static final String DEVICE_NAME_ROUND_M4_GT04 = "GT04_LE";
    public static final String DEVICE_NAME_ROUND_M6_LE = "M6_LE";
    public static final String DEVICE_NAME_ROUND_M7_LE = "M7_LE";
    public static final String DEVICE_NAME_ROUND_M4_TK_LE = "TK04_LE";
    public static final String DEVICE_NAME_ROUND_M4_TK05_LE = "TK05_LE";
    public static final String DEVICE_NAME_ROUND_M4S_LE = "M4S_LE";
    public static final String DEVICE_NAME_ROUND_M6S_LE = "M6S_LE";
    public static final String DEVICE_NAME_ROUND_M7S_LE = "M7S_LE";
    public static final String DEVICE_NAME_ROUND_M4S_LOK = "LOK01_LE";
    public static final String DEVICE_NAME_ROUND_M5S_LE = "M5S_LE";
    public static final String DEVICE_NAME_ROUND_M5S_GM_LE = "GarettMulti4_LE";
    public static final String DEVICE_NAME_ROUND_M4C = "M4C";
    public static final String DEVICE_NAME_ROUND_M6C = "M6C";
    public static final String DEVICE_NAME_ROUND_M7C = "M7C";
    public static final String DEVICE_NAME_ROUND_M5C = "M5C";
    public static final String DEVICE_NAME_ROUND_M5C_FW = "FW37";
    public static final String DEVICE_NAME_ROUND_M5_LE = "M5_LE";
    public static final String DEVICE_NAME_ROUND_M5_SMA = "SMA-M5_LE";
    /**
     * The three SM09_3 names share their own icon and bind image; getAllSwitchByName has no case
     * for them, so they get the default anti-lost and SMS toggles.
     */
    public static final String DEVICE_NAME_ROUND_SM09_3 = "SM-93";
    public static final String DEVICE_NAME_ROUND_SM09_3_OV = "OV-Touch 2.5";
    public static final String DEVICE_NAME_ROUND_SM09_3_KH = "K88H";
    public static final String DEVICE_NAME_ROUND_SMA_M4_LE = "SMA-M4_LE";
    public static final String DEVICE_NAME_M3 = "M3";
    public static final String DEVICE_NAME_M3_C = "M3C";
    public static final String DEVICE_NAME_R3H = "R3H";
    public static final String DEVICE_NAME_M3RX = "M3RX";
    public static final String DEVICE_NAME_POWER_G1 = "POWER G1";
    public static final String DEVICE_NAME_M3_EASYSPORTHR = "EASYSPORTHR";
    public static final String DEVICE_NAME_M3_EASYSPORTHRGPS = "EASYSPORTHRGPS";
    public static final String DEVICE_NAME_M3_MOUNTAIN_PRO = "Mountain pro";
    public static final String DEVICE_NAME_M3_D = "M3D";
    /**
     * Differs from DEVICE_NAME_ROUND_TECHNOS_M1 only in letter case; since every comparison is
     * case-sensitive, both values appear side by side in the lookups.
     */
    public static final String DEVICE_NAME_ROUND_TECHNOS_M1_2 = "TECHNOS_M1";
    public static final String DEVICE_NAME_ROUND_TECHNOS_M1 = "Technos_M1";
    public static final String DEVICE_NAME_M3R = "M3R";
    /**
     * Grouped with the round M5 names in every lookup that lists it, not with DEVICE_NAME_PACIFIC3
     * or DEVICE_NAME_PACIFIC4, which sit in the M3 and B6 groups respectively.
     */
    public static final String DEVICE_NAME_PACIFIC2 = "PACIFIC 2_LE";
    public static final String DEVICE_NAME_PACIFIC3 = "PACIFIC 3";
    public static final String DEVICE_NAME_PACIFIC4 = "PACIFIC 4";
    public static final String DEVICE_NAME_SM07_FIT_GO_DHR = "FIT-GO DHR";
    public static final String DEVICE_NAME_SM07_FIT_GO_AT = "FIT-GO AT";
    public static final String DEVICE_NAME_SMA_B3 = "B3";
    public static final String DEVICE_NAME_SMA_B3_FIT_GO = "FIT GO+";
    public static final String DEVICE_NAME_SMA_B3C = "B3C";
    public static final String DEVICE_NAME_SMA_B3C_E2 = "E2000";
    public static final String DEVICE_NAME_SMA_EXB3 = "EXB3";
    public static final String DEVICE_NAME_SMA_EX_B3 = "EX B3";
    public static final String DEVICE_NAME_SMA_B3C_EFITPRO = "Efitpro Max";
    public static final String DEVICE_NAME_SMA_B3C_MOR_GPS = "Mormaii_fitGPS";
    public static final String DEVICE_NAME_SMA_B3_ABYX = "Abyxfit HR";
    public static final String DEVICE_NAME_SMA_B3_EVO = "FitBndB3";
    public static final String DEVICE_NAME_SMA_B3G = "B3G";
    public static final String DEVICE_NAME_SMA_B3GO = "B3GO";
    public static final String DEVICE_NAME_SMA_B5C = "B5C";
    public static final String DEVICE_NAME_SMA_B5C_BA = "Biogram BA";
    public static final String DEVICE_NAME_SMA_B5O = "B5O";
    public static final String DEVICE_NAME_SMA_B5 = "B5";
    public static final String DEVICE_NAME_SMA_B5_SMA = "SMA-B5";
    public static final String DEVICE_NAME_SMA_F1N = "F1N";
    public static final String DEVICE_NAME_SMA_F1N_GT02 = "GT02";
    public static final String DEVICE_NAME_SMA_B5_FIT = "FC GPS10";
    public static final String DEVICE_NAME_SMA_FITBNDB5 = "FitBndB5";
    public static final String DEVICE_NAME_SMA_B5_TRACLE = "TRIAT121";
    public static final String DEVICE_NAME_SMA_B5_AT805 = "AT805";
    public static final String DEVICE_NAME_SMA_B6 = "B6";
    public static final String DEVICE_NAME_SMA_B7 = "B7";
    public static final String DEVICE_NAME_ROUND_SM09_BML = "BML bWatch";
    public static final String DEVICE_NAME_ROUND_SM09_TRACLE = "TRISW100";
    /**
     * The SM09 names have icons, bind images, weather support and isMTKDevice entries, but no
     * custom switches, bind hint or data keys, so those methods return their defaults for them.
     */
    public static final String DEVICE_NAME_ROUND_SM09 = "SM09";

    // 获取各项目对应的适用产品
    public static List<Product> getAllProduct() {
        // Builds a new list on every call, so callers may change it freely; it holds exactly two
        // products.
        List<Product> result = new ArrayList<>();
        // Each Product gets its list icon, title string, a type key and an info string; the type
        // key is what getDeviceNamesByType later uses to expand the product into concrete names.
        result.add(new Product(R.drawable.icon_device_smab2, R.string.smb2, DEVICE_TYPE_BAND2, R.string.sm07_info));
        // Reuses R.string.sm07_info, the same info string as the first product, so both entries
        // show identical detail text.
        result.add(new Product(R.drawable.icon_device_smab3, R.string.smb3, DEVICE_TYPE_BAND3, R.string.sm07_info));

        return result;
    }


    /**
     * 设备类型
     */

    public static List<String> getDeviceNamesByType(String deviceType){
        // Always returns a new list; an unrecognized non-empty type yields an empty list rather
        // than null.
        List<String> list = new ArrayList<>();
        // TextUtils.isEmpty treats both null and "" as empty, so either input selects the long
        // list of names below instead of a single product's names.
        if(TextUtils.isEmpty(deviceType)){
            // The long list covers most DEVICE_NAME_* values but not DEVICE_NAME_ZENFIT,
            // DEVICE_NAME_IMED or DEVICE_NAME_HERA_FIT, so those names are never returned by this
            // method.
            list.add(DEVICE_NAME_SMQ2);
            list.add(DEVICE_NAME_SMQ2_SWB);
            list.add(DEVICE_NAME_NW1135);
            list.add(DEVICE_NAME_NOISE_IGNITE);
            list.add(DEVICE_NAME_SMA_A1);
            list.add(DEVICE_NAME_SMA_A2);
            list.add(DEVICE_NAME_TECHNOS);
            list.add(DEVICE_NAME_SM07);
            list.add(DEVICE_NAME_SM07_FIT_GO_AT);
            list.add(DEVICE_NAME_SM07_FIT_GO_DHR);
            list.add(DEVICE_NAME_MOSW007);
            list.add(DEVICE_NAME_SMA_B2);
            list.add(DEVICE_NAME_SMA_B2_HEAD);
            list.add(DEVICE_NAME_EVOLVEO);
            list.add(DEVICE_NAME_ROUND_M1);
            list.add(DEVICE_NAME_ROUND_M1_R2);
            list.add(DEVICE_NAME_ROUND_M1_R2_SMA);
            list.add(DEVICE_NAME_ROUND_M1_R2N);
            list.add(DEVICE_NAME_ROUND_R2N_GT01);
            list.add(DEVICE_NAME_ROUND_M1_R2N_WP5);
            list.add(DEVICE_NAME_ROUND_UP_SMART);
            list.add(DEVICE_NAME_ROUND_OV_TOUCH);
            list.add(DEVICE_NAME_ROUND_OV_TOUCH_2);
            list.add(DEVICE_NAME_ROUND_M1_R2_R);
            list.add(DEVICE_NAME_ROUND_M1_R2J);
            list.add(DEVICE_NAME_ROUND_M1C);
            list.add(DEVICE_NAME_ROUND_M1C_RC);
            list.add(DEVICE_NAME_ROUND_SW302);
            list.add(DEVICE_NAME_ROUND_M1_LE);
            list.add(DEVICE_NAME_ROUND_M4_LE);
            list.add(DEVICE_NAME_ROUND_M4_FIT_W);
            list.add(DEVICE_NAME_ROUND_M4_GT04);
            list.add(DEVICE_NAME_ROUND_M4A_LE);
            list.add(DEVICE_NAME_ROUND_M6_LE);
            list.add(DEVICE_NAME_ROUND_M7_LE);
            list.add(DEVICE_NAME_ROUND_M4_TK_LE);
            list.add(DEVICE_NAME_ROUND_M4_TK05_LE);
            list.add(DEVICE_NAME_ROUND_M4S_LE);
            list.add(DEVICE_NAME_ROUND_M6S_LE);
            list.add(DEVICE_NAME_ROUND_M7S_LE);
            list.add(DEVICE_NAME_ROUND_M4S_LOK);
            list.add(DEVICE_NAME_ROUND_M5S_LE);
            list.add(DEVICE_NAME_ROUND_M5S_GM_LE);
            list.add(DEVICE_NAME_ROUND_M4C);
            list.add(DEVICE_NAME_ROUND_M6C);
            list.add(DEVICE_NAME_ROUND_M7C);
            list.add(DEVICE_NAME_ROUND_M4C_M9C);
            list.add(DEVICE_NAME_ROUND_M5C);
            list.add(DEVICE_NAME_ROUND_M5C_FW);
            list.add(DEVICE_NAME_ROUND_M5_LE);
            list.add(DEVICE_NAME_ROUND_M5_SMA);
            list.add(DEVICE_NAME_ROUND_SMA_M4_LE);
            list.add(DEVICE_NAME_PACIFIC2);
            list.add(DEVICE_NAME_ROUND_M1S_WATCH);
            list.add(DEVICE_NAME_ROUND_M1S_WATCH_LE);
            list.add(DEVICE_NAME_ROUND_M1S_SW);
            list.add(DEVICE_NAME_ROUND_M1S_G_SMART);
            list.add(DEVICE_NAME_ROUND_M1R);
            list.add(DEVICE_NAME_ROUND_M1_NX);
            list.add(DEVICE_NAME_M3);
            list.add(DEVICE_NAME_PACIFIC3);
            list.add(DEVICE_NAME_M3R);
            list.add(DEVICE_NAME_M3RX);
            list.add(DEVICE_NAME_POWER_G1);
            list.add(DEVICE_NAME_M3_EASYSPORTHR);
            list.add(DEVICE_NAME_M3_C);
            list.add(DEVICE_NAME_R3H);
            list.add(DEVICE_NAME_M3_EASYSPORTHRGPS);
            list.add(DEVICE_NAME_M3_MOUNTAIN_PRO);
            list.add(DEVICE_NAME_M3_D);
            list.add(DEVICE_NAME_ROUND_TECHNOS_M1);
            list.add(DEVICE_NAME_ROUND_TECHNOS_M1_2);
            list.add(DEVICE_NAME_ROUND_MOSRAA);
            list.add(DEVICE_NAME_ROUND_TECHNOS_SR);

            // From here the band names follow; their order here is the order callers receive.
            list.add(DEVICE_NAME_SMA_B3);
            list.add(DEVICE_NAME_SMA_B3_FIT_GO);
            list.add(DEVICE_NAME_SMA_B3C);
            list.add(DEVICE_NAME_SMA_B3C_E2);
            list.add(DEVICE_NAME_SMA_EX_B3);
            list.add(DEVICE_NAME_SMA_B3C_MOR_GPS);
            list.add(DEVICE_NAME_SMA_B3C_EFITPRO);
            list.add(DEVICE_NAME_SMA_B5C);
            list.add(DEVICE_NAME_SMA_B5C_BA);
            list.add(DEVICE_NAME_SMA_B3_ABYX);
            list.add(DEVICE_NAME_SMA_B3_EVO);
            list.add(DEVICE_NAME_SMA_EXB3);
            list.add(DEVICE_NAME_SMA_B3G);
            list.add(DEVICE_NAME_SMA_B3GO);
            list.add(DEVICE_NAME_SMA_B5O);
            list.add(DEVICE_NAME_SMA_B5_AT805);
            list.add(DEVICE_NAME_SMA_B5);
            list.add(DEVICE_NAME_SMA_B5_SMA);
            list.add(DEVICE_NAME_SMA_F1N);
            list.add(DEVICE_NAME_SMA_F1N_GT02);
            list.add(DEVICE_NAME_SMA_B5_FIT);
            list.add(DEVICE_NAME_SMA_FITBNDB5);
            list.add(DEVICE_NAME_SMA_B5_TRACLE);
            list.add(DEVICE_NAME_SMA_B6);
            list.add(DEVICE_NAME_PACIFIC4);
            list.add(DEVICE_NAME_SMA_B7);
            list.add(DEVICE_NAME_ROUND_SM09);


            // The SM09 variants are appended after the bands, and DEVICE_NAME_EASYSMART comes
            // last, apart from the Q2 names it shares lookups with.
            list.add(DEVICE_NAME_ROUND_SM09_BML);
            list.add(DEVICE_NAME_ROUND_SM09_TRACLE);
            list.add(DEVICE_NAME_ROUND_SM09_3);
            list.add(DEVICE_NAME_ROUND_SM09_3_KH);
            list.add(DEVICE_NAME_ROUND_SM09_3_OV);
            list.add(DEVICE_NAME_EASYSMART);
        }else {
            // The two checks are separate ifs, but a type string can equal at most one constant,
            // so at most one block adds names; "BAND2" yields two names in this order.
            if(TextUtils.equals(DEVICE_TYPE_BAND2,deviceType)){
                list.add(DEVICE_NAME_EVOLVEO);
                list.add(DEVICE_NAME_SMA_B2);
            }
            // "BAND3" yields eleven names, including the B3C, B5C and B7 variants that other
            // methods treat as separate groups.
            if(TextUtils.equals(DEVICE_TYPE_BAND3,deviceType)){
                list.add(DEVICE_NAME_SMA_B3_EVO);
                list.add(DEVICE_NAME_SMA_B3);
                list.add(DEVICE_NAME_SMA_B3_FIT_GO);
                list.add(DEVICE_NAME_SMA_B3C);
                list.add(DEVICE_NAME_SMA_B3C_E2);
                list.add(DEVICE_NAME_SMA_EX_B3);
                list.add(DEVICE_NAME_SMA_B3C_MOR_GPS);
                list.add(DEVICE_NAME_SMA_B3C_EFITPRO);
                list.add(DEVICE_NAME_SMA_B5C);
                list.add(DEVICE_NAME_SMA_B5C_BA);
                list.add(DEVICE_NAME_SMA_B7);
            }

        }
        // For deviceType "ROUND" or "WATCH1", which match neither block, the list returned is
        // empty.
        return list;
    }

    /**
     * 返回固件设备对应设备类型图标
     */
    public static int getIconResByName(String deviceName) {
        // A switch on a String calls hashCode on it, so deviceName must not be null here; a null
        // throws NullPointerException before any case is checked.
        switch (deviceName) {
            case DEVICE_NAME_SMQ2_SWB:
            case DEVICE_NAME_NW1135:
            case DEVICE_NAME_SMQ2:
            case DEVICE_NAME_EASYSMART:
            case DEVICE_NAME_NOISE_IGNITE:
                // The Q2 group includes DEVICE_NAME_EASYSMART and DEVICE_NAME_NOISE_IGNITE, which
                // keep this icon even though other lookups treat them alike as well.
                return R.drawable.p_q2;
            case DEVICE_NAME_SM07:
            case DEVICE_NAME_SM07_FIT_GO_DHR:
            case DEVICE_NAME_SM07_FIT_GO_AT:
            case DEVICE_NAME_HERA_FIT:
            case DEVICE_NAME_IMED:
            case DEVICE_NAME_MOSW007:
            case DEVICE_NAME_ZENFIT:
                // The SM07 image is also what the default branch returns, so an unknown name looks
                // the same as these seven.
                return R.drawable.p_07;

            case DEVICE_NAME_SMA_A1:
            case DEVICE_NAME_SMA_A2:
            case DEVICE_NAME_TECHNOS:
                return R.drawable.p_a1;
            case DEVICE_NAME_SMA_B2:
            case DEVICE_NAME_SMA_B2_HEAD:
            case DEVICE_NAME_EVOLVEO:
                return R.drawable.p_b2;
            case DEVICE_NAME_SMA_B3_EVO:
            case DEVICE_NAME_SMA_B3:
            case DEVICE_NAME_SMA_B3_FIT_GO:
            case DEVICE_NAME_SMA_B5C_BA:
            case DEVICE_NAME_SMA_B5C:
            case DEVICE_NAME_SMA_B3_ABYX:
                // The B3 group here also takes the two B5C names and the Abyx name, while the B3C
                // names get their own image just below.
                return R.drawable.p_b3;
            case DEVICE_NAME_SMA_B3C:
            case DEVICE_NAME_SMA_B3C_E2:
            case DEVICE_NAME_SMA_EX_B3:
            case DEVICE_NAME_SMA_B3C_MOR_GPS:
            case DEVICE_NAME_SMA_B3C_EFITPRO:
                return R.drawable.p_b3c;
            case DEVICE_NAME_SMA_EXB3:
            // DEVICE_NAME_SMA_EXB3 uses the B3G image, whereas DEVICE_NAME_SMA_EX_B3, differing by
            // a space, uses the B3C image.
            case DEVICE_NAME_SMA_B3G:
            case DEVICE_NAME_SMA_B3GO:
                return R.drawable.p_b3g;
            case DEVICE_NAME_SMA_B5O:
                // B5O is the only name mapped to p_b5o; for example getIconResByName on
                // DEVICE_NAME_SMA_B5O returns this drawable and stops.
                return R.drawable.p_b5o;
            case DEVICE_NAME_SMA_B5:
            case DEVICE_NAME_SMA_B5_SMA:
            case DEVICE_NAME_SMA_B5_TRACLE:
            case DEVICE_NAME_SMA_B5_FIT:
            case DEVICE_NAME_SMA_FITBNDB5:
            case DEVICE_NAME_SMA_B5_AT805:
                // Six B5 variants share p_b5t; F1N and its GT02 variant each get a separate image
                // just below despite sharing other settings with them.
                return R.drawable.p_b5t;
            case DEVICE_NAME_SMA_F1N:
                return R.drawable.p_f1n;
            case DEVICE_NAME_SMA_F1N_GT02:
                return R.drawable.p_f1n_gt2;
            case DEVICE_NAME_SMA_B6:
            // DEVICE_NAME_PACIFIC4 shares the B6 image here, and also shares B6's update target,
            // key bytes and switches elsewhere.
            case DEVICE_NAME_PACIFIC4:
                return R.drawable.p_b6;
            case DEVICE_NAME_SMA_B7:
                return R.drawable.p_b7;
            // The round M1 group also gathers the Technos, SW302, M1S, M1R, NX and MOSRAA names;
            // none of the R2 names are here.
            case DEVICE_NAME_ROUND_TECHNOS_M1_2:
            case DEVICE_NAME_ROUND_TECHNOS_M1:
            case DEVICE_NAME_ROUND_M1:
            case DEVICE_NAME_ROUND_M1_LE:
            case DEVICE_NAME_ROUND_M1S_WATCH:
            case DEVICE_NAME_ROUND_M1S_WATCH_LE:
            case DEVICE_NAME_ROUND_M1S_SW:
            case DEVICE_NAME_ROUND_M1S_G_SMART:
            case DEVICE_NAME_ROUND_M1R:
            case DEVICE_NAME_ROUND_M1_NX:
            case DEVICE_NAME_ROUND_M1C:
            case DEVICE_NAME_ROUND_M1C_RC:
            case DEVICE_NAME_ROUND_SW302:
            case DEVICE_NAME_ROUND_TECHNOS_SR:
            case DEVICE_NAME_ROUND_MOSRAA:
                return R.drawable.p_r1;
            case DEVICE_NAME_ROUND_M4_LE:
            case DEVICE_NAME_ROUND_M4_FIT_W:
            case DEVICE_NAME_ROUND_M4A_LE:
            case DEVICE_NAME_ROUND_M4_TK_LE:
            case DEVICE_NAME_ROUND_M4_TK05_LE:
            case DEVICE_NAME_ROUND_M4S_LE:
            case DEVICE_NAME_ROUND_M4S_LOK:
            case DEVICE_NAME_ROUND_M4C:
            case DEVICE_NAME_ROUND_M4C_M9C:
                return R.drawable.p_m4;
            // GT04 gets its own icon although it shares switches, key bytes and support flags with
            // the other M4 names.
            case DEVICE_NAME_ROUND_M4_GT04:
                return R.drawable.p_gt4;
            case DEVICE_NAME_ROUND_M6_LE:
            case DEVICE_NAME_ROUND_M6S_LE:
            case DEVICE_NAME_ROUND_M6C:
                return R.drawable.p_m6;
            case DEVICE_NAME_ROUND_M7_LE:
            case DEVICE_NAME_ROUND_M7S_LE:
            case DEVICE_NAME_ROUND_M7C:
                return R.drawable.p_m7;
            case DEVICE_NAME_ROUND_M5_LE:
            case DEVICE_NAME_ROUND_M5_SMA:
            case DEVICE_NAME_ROUND_SMA_M4_LE:
            // DEVICE_NAME_ROUND_SMA_M4_LE and DEVICE_NAME_PACIFIC2 are listed in the M5 group, so
            // they show the M5 icon despite their names.
            case DEVICE_NAME_PACIFIC2:
            case DEVICE_NAME_ROUND_M5S_LE:
            case DEVICE_NAME_ROUND_M5S_GM_LE:
            case DEVICE_NAME_ROUND_M5C:
            case DEVICE_NAME_ROUND_M5C_FW:
                return R.drawable.p_m5;
            // The M3 group includes DEVICE_NAME_PACIFIC3, DEVICE_NAME_POWER_G1 and the EASYSPORT
            // and Mountain names; R3H is split off to its own icon.
            case DEVICE_NAME_M3:
            case DEVICE_NAME_PACIFIC3:
            case DEVICE_NAME_M3R:
            case DEVICE_NAME_M3RX:
            case DEVICE_NAME_POWER_G1:
            case DEVICE_NAME_M3_EASYSPORTHR:
            case DEVICE_NAME_M3_C:
            case DEVICE_NAME_M3_EASYSPORTHRGPS:
            case DEVICE_NAME_M3_MOUNTAIN_PRO:
            case DEVICE_NAME_M3_D:
                return R.drawable.p_m3;
            case DEVICE_NAME_R3H:
                return R.drawable.p_r3;
            // Nine R2 names share p_r2, but GT01, though an R2N-group name elsewhere, gets p_gt1
            // from the case below.
            case DEVICE_NAME_ROUND_M1_R2:
            case DEVICE_NAME_ROUND_M1_R2_SMA:
            case DEVICE_NAME_ROUND_M1_R2N:
            case DEVICE_NAME_ROUND_UP_SMART:
            case DEVICE_NAME_ROUND_OV_TOUCH:
            case DEVICE_NAME_ROUND_OV_TOUCH_2:
            case DEVICE_NAME_ROUND_M1_R2_R:
            case DEVICE_NAME_ROUND_M1_R2J:
            case DEVICE_NAME_ROUND_M1_R2N_WP5:
                return R.drawable.p_r2;
            case DEVICE_NAME_ROUND_R2N_GT01:
                return R.drawable.p_gt1;
            // The SM09_3 group and the plain SM09 group map to two different images, keyed by the
            // trailing _3.
            case DEVICE_NAME_ROUND_SM09_3:
            case DEVICE_NAME_ROUND_SM09_3_KH:
            case DEVICE_NAME_ROUND_SM09_3_OV:
                return R.drawable.p_r1_09_3;
            case DEVICE_NAME_ROUND_SM09:
            case DEVICE_NAME_ROUND_SM09_BML:
            case DEVICE_NAME_ROUND_SM09_TRACLE:
                return R.drawable.p_r1_09;
            // Any name not listed, including DEVICE_NAME_ROUND_M1C_RC variants spelled
            // differently, falls here and shows the SM07 image.
            default:
                return R.drawable.p_07;
        }
    }

    /**
     * 返回绑定提示图片
     */
    public static int getBindTipImageRes(String deviceName) {
        // Same null rule as getIconResByName: a null name throws here, since there is no null
        // check before the switch.
        switch (deviceName) {
            case DEVICE_NAME_SMQ2_SWB:
            case DEVICE_NAME_NW1135:
            case DEVICE_NAME_SMQ2:
            case DEVICE_NAME_EASYSMART:
            case DEVICE_NAME_NOISE_IGNITE:
                // The image groups follow the same membership as getIconResByName, so a model
                // added to one of these two methods usually needs the matching case in the other.
                return R.drawable.icon_bind_tip_q2;
            case DEVICE_NAME_SM07:
            case DEVICE_NAME_SM07_FIT_GO_DHR:
            case DEVICE_NAME_SM07_FIT_GO_AT:
            case DEVICE_NAME_HERA_FIT:
            case DEVICE_NAME_IMED:
            case DEVICE_NAME_MOSW007:
            case DEVICE_NAME_ZENFIT:
            // The default label sits inside the SM07 group, which Java allows; any unlisted name
            // returns the SM07 bind image, and the cases after it still match normally.
            default:
                return R.drawable.icon_bind_tip_07;

            // The return on the default group ends that path, so execution never falls from the
            // default into the A1 cases.
            case DEVICE_NAME_SMA_A1:
            case DEVICE_NAME_SMA_A2:
            case DEVICE_NAME_TECHNOS:
                return R.drawable.icon_bind_tip_a1;
            case DEVICE_NAME_SMA_B2:
            case DEVICE_NAME_SMA_B2_HEAD:
            case DEVICE_NAME_EVOLVEO:
                return R.drawable.icon_bind_tip_b2;
            case DEVICE_NAME_SMA_B3_EVO:
            case DEVICE_NAME_SMA_B3:
            case DEVICE_NAME_SMA_B3_FIT_GO:
            case DEVICE_NAME_SMA_B5C_BA:
            case DEVICE_NAME_SMA_B5C:
            case DEVICE_NAME_SMA_B3_ABYX:
                return R.drawable.icon_bind_tip_b3;
            case DEVICE_NAME_SMA_B3C:
            case DEVICE_NAME_SMA_B3C_E2:
            case DEVICE_NAME_SMA_EX_B3:
            case DEVICE_NAME_SMA_B3C_MOR_GPS:
            case DEVICE_NAME_SMA_B3C_EFITPRO:
                return R.drawable.icon_bind_tip_b3c;
            case DEVICE_NAME_SMA_EXB3:
            case DEVICE_NAME_SMA_B3G:
            case DEVICE_NAME_SMA_B3GO:
                // The EXB3, B3G and B3GO names use the icon_bind_tip_b3_2 image here, matching
                // their shared p_b3g icon.
                return R.drawable.icon_bind_tip_b3_2;
            case DEVICE_NAME_SMA_B5O:
                return R.drawable.icon_bind_tip_b5o;
            case DEVICE_NAME_SMA_B5:
            case DEVICE_NAME_SMA_B5_SMA:
            case DEVICE_NAME_SMA_B5_TRACLE:
            case DEVICE_NAME_SMA_B5_FIT:
            case DEVICE_NAME_SMA_FITBNDB5:
            case DEVICE_NAME_SMA_B5_AT805:
                // The six B5 variants share one bind image, while F1N and GT02 each map to their
                // own below.
                return R.drawable.icon_bind_tip_b5t;
            case DEVICE_NAME_SMA_F1N:
                return R.drawable.icon_bind_tip_f1n;
            case DEVICE_NAME_SMA_F1N_GT02:
                return R.drawable.icon_bind_tip_f1n_gt2;
            case DEVICE_NAME_SMA_B6:
            case DEVICE_NAME_PACIFIC4:
                return R.drawable.icon_bind_tip_b6;
            case DEVICE_NAME_SMA_B7:
                return R.drawable.icon_bind_tip_b7;
            case DEVICE_NAME_ROUND_TECHNOS_M1_2:
            case DEVICE_NAME_ROUND_TECHNOS_M1:
            case DEVICE_NAME_ROUND_M1:
            case DEVICE_NAME_ROUND_M1_LE:
            case DEVICE_NAME_ROUND_M1S_WATCH:
            case DEVICE_NAME_ROUND_M1S_WATCH_LE:
            case DEVICE_NAME_ROUND_M1S_SW:
            case DEVICE_NAME_ROUND_M1S_G_SMART:
            case DEVICE_NAME_ROUND_M1R:
            case DEVICE_NAME_ROUND_M1_NX:
            case DEVICE_NAME_ROUND_M1C:
            case DEVICE_NAME_ROUND_M1C_RC:
            case DEVICE_NAME_ROUND_SW302:
            case DEVICE_NAME_ROUND_TECHNOS_SR:
            case DEVICE_NAME_ROUND_MOSRAA:
                return R.drawable.icon_bind_tip_r1;
            case DEVICE_NAME_ROUND_M4_LE:
            case DEVICE_NAME_ROUND_M4_FIT_W:
            case DEVICE_NAME_ROUND_M4A_LE:
            case DEVICE_NAME_ROUND_M4_TK_LE:
            case DEVICE_NAME_ROUND_M4_TK05_LE:
            case DEVICE_NAME_ROUND_M4S_LOK:
            case DEVICE_NAME_ROUND_M4S_LE:
            case DEVICE_NAME_ROUND_M4C:
            case DEVICE_NAME_ROUND_M4C_M9C:
                return R.drawable.icon_bind_tip_m4;
            // GT04 keeps its own bind image, mirroring the separate p_gt4 icon.
            case DEVICE_NAME_ROUND_M4_GT04:
                return R.drawable.icon_bind_tip_gt4;
            case DEVICE_NAME_ROUND_M6_LE:
            case DEVICE_NAME_ROUND_M6S_LE:
            case DEVICE_NAME_ROUND_M6C:
                return R.drawable.icon_bind_tip_m6;
            case DEVICE_NAME_ROUND_M7_LE:
            case DEVICE_NAME_ROUND_M7S_LE:
            case DEVICE_NAME_ROUND_M7C:
                return R.drawable.icon_bind_tip_m7;
            case DEVICE_NAME_ROUND_M5_LE:
            case DEVICE_NAME_ROUND_M5_SMA:
            case DEVICE_NAME_PACIFIC2:
            case DEVICE_NAME_ROUND_M5S_LE:
            case DEVICE_NAME_ROUND_SMA_M4_LE:
            case DEVICE_NAME_ROUND_M5S_GM_LE:
            case DEVICE_NAME_ROUND_M5C:
            case DEVICE_NAME_ROUND_M5C_FW:
                return R.drawable.icon_bind_tip_m5;
            case DEVICE_NAME_M3:
            case DEVICE_NAME_PACIFIC3:
            case DEVICE_NAME_M3R:
            case DEVICE_NAME_M3RX:
            case DEVICE_NAME_POWER_G1:
            case DEVICE_NAME_M3_EASYSPORTHR:
            case DEVICE_NAME_M3_C:
            case DEVICE_NAME_M3_EASYSPORTHRGPS:
            case DEVICE_NAME_M3_MOUNTAIN_PRO:
            case DEVICE_NAME_M3_D:
                return R.drawable.icon_bind_tip_m3;
            case DEVICE_NAME_R3H:
                return R.drawable.icon_bind_tip_r3;
            case DEVICE_NAME_ROUND_M1_R2:
            case DEVICE_NAME_ROUND_M1_R2_SMA:
            case DEVICE_NAME_ROUND_M1_R2N:
            case DEVICE_NAME_ROUND_UP_SMART:
            case DEVICE_NAME_ROUND_OV_TOUCH:
            case DEVICE_NAME_ROUND_OV_TOUCH_2:
            case DEVICE_NAME_ROUND_M1_R2_R:
            case DEVICE_NAME_ROUND_M1_R2J:
            case DEVICE_NAME_ROUND_M1_R2N_WP5:
                return R.drawable.icon_bind_tip_r2;
            case DEVICE_NAME_ROUND_R2N_GT01:
                return R.drawable.icon_bind_tip_gt1;
            // Unlike getAllSwitchByName, this method gives the SM09 names their own bind images
            // rather than the default.
            case DEVICE_NAME_ROUND_SM09_3:
            case DEVICE_NAME_ROUND_SM09_3_KH:
            case DEVICE_NAME_ROUND_SM09_3_OV:
                return R.drawable.icon_bind_tip_r1_09_3;
            case DEVICE_NAME_ROUND_SM09:
            case DEVICE_NAME_ROUND_SM09_BML:
            case DEVICE_NAME_ROUND_SM09_TRACLE:
                return R.drawable.icon_bind_tip_r1_09;
        }
    }

    /**
     * Unlike the two image lookups, this method checks for null first, so a null name gets the
     * standard hint instead of an exception.
     */
    public static int getBindTip(String deviceName) {
        if (deviceName == null)
            return R.string.bind_tip;
        switch (deviceName) {
            case DEVICE_NAME_SMQ2_SWB:
            case DEVICE_NAME_SMQ2:
            case DEVICE_NAME_NW1135:
                // The Q2 names return the same hint as the default; listing them only makes the
                // choice explicit, since removing these cases would not change the result.
                return R.string.bind_tip;
            // 长按开机
            case DEVICE_NAME_SM07:
            case DEVICE_NAME_SM07_FIT_GO_DHR:
            case DEVICE_NAME_SM07_FIT_GO_AT:
            case DEVICE_NAME_MOSW007:
            case DEVICE_NAME_ZENFIT:
            case DEVICE_NAME_IMED:
            // The long-press hint covers the SM07 group together with every band name, from the B2
            // names through B7.
            case DEVICE_NAME_SMA_B2:
            case DEVICE_NAME_SMA_B2_HEAD:
            case DEVICE_NAME_EVOLVEO:
            case DEVICE_NAME_HERA_FIT:
            case DEVICE_NAME_SMA_B3:
            case DEVICE_NAME_SMA_B3_FIT_GO:
            case DEVICE_NAME_SMA_B3C:
            case DEVICE_NAME_SMA_B3C_E2:
            case DEVICE_NAME_SMA_EX_B3:
            case DEVICE_NAME_SMA_B3C_MOR_GPS:
            case DEVICE_NAME_SMA_B3C_EFITPRO:
            case DEVICE_NAME_SMA_B5C:
            case DEVICE_NAME_SMA_B5C_BA:
            case DEVICE_NAME_SMA_B3_ABYX:
            case DEVICE_NAME_SMA_B3_EVO:
            case DEVICE_NAME_SMA_B3G:
            case DEVICE_NAME_SMA_B3GO:
            case DEVICE_NAME_SMA_B5O:
            case DEVICE_NAME_SMA_B5:
            case DEVICE_NAME_SMA_B5_SMA:
            case DEVICE_NAME_SMA_B5_FIT:
            case DEVICE_NAME_SMA_F1N:
            case DEVICE_NAME_SMA_F1N_GT02:
            case DEVICE_NAME_SMA_FITBNDB5:
            case DEVICE_NAME_SMA_B5_TRACLE:
            case DEVICE_NAME_SMA_B5_AT805:
            case DEVICE_NAME_SMA_B6:
            case DEVICE_NAME_PACIFIC4:
            case DEVICE_NAME_SMA_B7:
                // For example, DEVICE_NAME_SMA_B5O reaches this return, while
                // DEVICE_NAME_ROUND_M4_LE is not listed and gets bind_tip from the default.
                return R.string.bind_tip_long_press;
            // Covers round, M3 and SM09 names and any unknown name, including
            // DEVICE_NAME_EASYSMART and DEVICE_NAME_NOISE_IGNITE.
            default:
                return R.string.bind_tip;
        }
    }

    /**
     * Returns the name a device uses while in update mode; name must be non-null because it drives
     * a String switch.
     */
    public static String getOtaNameByName(String name) {
        // Starting value for every name that has no case below, such as the round and M3 names and
        // the SM07 group.
        String otaName = "DfuTarg";
        switch (name) {
            case DEVICE_NAME_NOISE_IGNITE:
            case DEVICE_NAME_SMQ2:
            case DEVICE_NAME_SMQ2_SWB:
            case DEVICE_NAME_EASYSMART:
            case DEVICE_NAME_NW1135:
                // Five Q2-group names share one update target.
                otaName = "Dfu10B10";
                break;
            case DEVICE_NAME_SMA_B2:
            case DEVICE_NAME_SMA_B2_HEAD:
            case DEVICE_NAME_EVOLVEO:
                otaName = "DfuB2";
                break;
            // These four B3C names choose their target from the firmware flag, so the same name
            // can give different results for different firmware.
            case DEVICE_NAME_SMA_B3C:
            case DEVICE_NAME_SMA_EX_B3:
            case DEVICE_NAME_SMA_B3C_MOR_GPS:
            case DEVICE_NAME_SMA_B3C_EFITPRO:
                // Reads the firmware flag from the shared SmaManager instance at call time; the
                // two equals calls are made on the literals, so a null flag simply fails both
                // checks and gives the B3C target.
                String code = SmaManager.getInstance().getFirmwareFlag();
                // Only the two exact flags shown select Dfu115; any other flag, or null, selects
                // DfuB3C.
                if ("SmartBand-115".equals(code) || "Sinergy-115".equals(code))
                    otaName = "Dfu115";
                else
                    otaName = "DfuB3C";
                break;
            // DEVICE_NAME_SMA_B3C_E2 gets Dfu115 without checking the flag, the same value the
            // flag check above can produce for the other B3C names.
            case DEVICE_NAME_SMA_B3C_E2:
                otaName = "Dfu115";
                break;
            // The two B5C names share one target of their own, though getIconResByName groups them
            // with B3.
            case DEVICE_NAME_SMA_B5C:
            case DEVICE_NAME_SMA_B5C_BA:
                otaName = "DfuB5C";
                break;
            // DEVICE_NAME_SMA_EXB3 goes to DfuB3 here, whereas DEVICE_NAME_SMA_EX_B3 is in the B3C
            // branch above.
            case DEVICE_NAME_SMA_B3:
            case DEVICE_NAME_SMA_B3_FIT_GO:
            case DEVICE_NAME_SMA_B3_ABYX:
            case DEVICE_NAME_SMA_B3_EVO:
            case DEVICE_NAME_SMA_EXB3:
                otaName = "DfuB3";
                break;
            // B3G and B3GO share an icon but get different update targets, so each has its own
            // case.
            case DEVICE_NAME_SMA_B3G:
                otaName = "DfuB3-2";
                break;
            case DEVICE_NAME_SMA_B3GO:
                otaName = "DfuB3GO";
                break;
            case DEVICE_NAME_SMA_B5O:
                otaName = "DfuB5O";
                break;
            case DEVICE_NAME_SMA_B6:
            case DEVICE_NAME_PACIFIC4:
                otaName = "DfuB6";
                break;
            case DEVICE_NAME_SMA_B5:
            case DEVICE_NAME_SMA_B5_SMA:
            case DEVICE_NAME_SMA_B5_FIT:
            case DEVICE_NAME_SMA_FITBNDB5:
            case DEVICE_NAME_SMA_B5_TRACLE:
            case DEVICE_NAME_SMA_B5_AT805:
                otaName = "DfuB5";
                break;
            case DEVICE_NAME_SMA_F1N:
            case DEVICE_NAME_SMA_F1N_GT02:
                otaName = "DfuF1N";
                break;
            case DEVICE_NAME_SMA_B7:
                otaName = "DfuB7";
                break;
        }
        // Every path ends here with either a case's value or the starting value, so the result is
        // never null.
        return otaName;
    }

    /**
     * 是否显示运动状态
     */
    public static boolean isShowSportStatus(String deviceName) {
        // Calls equals on each constant with deviceName as the argument, so a null name returns
        // false rather than throwing.
        return DEVICE_NAME_SMQ2.equals(deviceName) ||
                DEVICE_NAME_SMQ2_SWB.equals(deviceName) ||
                DEVICE_NAME_NW1135.equals(deviceName) ||
                DEVICE_NAME_EASYSMART.equals(deviceName) ||
                DEVICE_NAME_NOISE_IGNITE.equals(deviceName) ||
                DEVICE_NAME_EVOLVEO.equals(deviceName) ||
                DEVICE_NAME_SMA_B3.equals(deviceName) ||
                DEVICE_NAME_SMA_B3_FIT_GO.equals(deviceName) ||
                DEVICE_NAME_SMA_B3C.equals(deviceName) ||
                DEVICE_NAME_SMA_B3C_E2.equals(deviceName) ||
                DEVICE_NAME_SMA_EX_B3.equals(deviceName) ||
                DEVICE_NAME_SMA_B3C_MOR_GPS.equals(deviceName) ||
                DEVICE_NAME_SMA_B3C_EFITPRO.equals(deviceName) ||
                DEVICE_NAME_SMA_B5C.equals(deviceName) ||
                DEVICE_NAME_SMA_B5C_BA.equals(deviceName) ||
                DEVICE_NAME_SMA_B7.equals(deviceName) ||
                DEVICE_NAME_SMA_B3_ABYX.equals(deviceName) ||
                DEVICE_NAME_SMA_B3_EVO.equals(deviceName) ||
                DEVICE_NAME_SMA_EXB3.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1_R2.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1_R2_SMA.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1_R2N.equals(deviceName) ||
                DEVICE_NAME_ROUND_R2N_GT01.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1_R2N_WP5.equals(deviceName) ||
                DEVICE_NAME_ROUND_UP_SMART.equals(deviceName) ||
                DEVICE_NAME_ROUND_OV_TOUCH.equals(deviceName) ||
                DEVICE_NAME_ROUND_OV_TOUCH_2.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1_R2_R.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1_R2J.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1C.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1C_RC.equals(deviceName) ||
                DEVICE_NAME_ROUND_SW302.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4_FIT_W.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4_GT04.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4A_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M6_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M7_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4_TK_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4_TK05_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4S_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M6S_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M7S_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4S_LOK.equals(deviceName) ||
                DEVICE_NAME_ROUND_M5S_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M5S_GM_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4C.equals(deviceName) ||
                DEVICE_NAME_ROUND_M6C.equals(deviceName) ||
                DEVICE_NAME_ROUND_M7C.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4C_M9C.equals(deviceName) ||
                DEVICE_NAME_ROUND_M5C.equals(deviceName) ||
                DEVICE_NAME_ROUND_M5C_FW.equals(deviceName) ||
                DEVICE_NAME_ROUND_M5_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M5_SMA.equals(deviceName) ||
                DEVICE_NAME_ROUND_SMA_M4_LE.equals(deviceName) ||
                DEVICE_NAME_PACIFIC2.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1S_WATCH.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1S_WATCH_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1S_SW.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1S_G_SMART.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1R.equals(deviceName) ||
                DEVICE_NAME_M3.equals(deviceName) ||
                DEVICE_NAME_PACIFIC3.equals(deviceName) ||
                DEVICE_NAME_M3R.equals(deviceName) ||
                DEVICE_NAME_M3RX.equals(deviceName) ||
                DEVICE_NAME_POWER_G1.equals(deviceName) ||
                DEVICE_NAME_M3_EASYSPORTHR.equals(deviceName) ||
                DEVICE_NAME_M3_C.equals(deviceName) ||
                DEVICE_NAME_R3H.equals(deviceName) ||
                DEVICE_NAME_M3_EASYSPORTHRGPS.equals(deviceName) ||
                DEVICE_NAME_M3_MOUNTAIN_PRO.equals(deviceName) ||
                DEVICE_NAME_M3_D.equals(deviceName) ||
                DEVICE_NAME_SMA_B5.equals(deviceName) ||
                DEVICE_NAME_SMA_B5_SMA.equals(deviceName) ||
                DEVICE_NAME_SMA_F1N.equals(deviceName) ||
                DEVICE_NAME_SMA_F1N_GT02.equals(deviceName) ||
                DEVICE_NAME_SMA_B5_FIT.equals(deviceName) ||
                DEVICE_NAME_SMA_FITBNDB5.equals(deviceName) ||
                DEVICE_NAME_SMA_B5_TRACLE.equals(deviceName) ||
                DEVICE_NAME_SMA_B5_AT805.equals(deviceName) ||
                DEVICE_NAME_SMA_B5O.equals(deviceName);
    }

    /**
     * 是否显示心率
     * FIT-GO AT 不显示心率
     */
    public static boolean isShowHeart(String deviceName) {
        // Returns true for every name except DEVICE_NAME_SM07_FIT_GO_AT, including null and
        // unknown names, since the constant's equals gives false for both.
        return !DEVICE_NAME_SM07_FIT_GO_AT.equals(deviceName);
    }

    /**
     * 是否显示血压
     */
    public static boolean isShowBloodPressure(String deviceName) {
        // Null or unlisted names return false; among round names, M1C_RC is listed but plain M1C
        // is not, and among M3 names only M3RX and R3H are, and M4_FIT_W is absent though the
        // other M4 names are present.
        return DEVICE_NAME_SMA_B2.equals(deviceName) ||
                DEVICE_NAME_SMA_B2_HEAD.equals(deviceName) ||
                DEVICE_NAME_SMA_B3.equals(deviceName) ||
                DEVICE_NAME_SMA_B3C.equals(deviceName) ||
                DEVICE_NAME_SMA_B3C_E2.equals(deviceName) ||
                DEVICE_NAME_SMA_EX_B3.equals(deviceName) ||
                DEVICE_NAME_SMA_B3C_MOR_GPS.equals(deviceName) ||
                DEVICE_NAME_SMA_B3C_EFITPRO.equals(deviceName) ||
                DEVICE_NAME_SMA_B5C.equals(deviceName) ||
                DEVICE_NAME_SMA_B5C_BA.equals(deviceName) ||
                DEVICE_NAME_SMA_B3_ABYX.equals(deviceName) ||
                DEVICE_NAME_SMA_B3_EVO.equals(deviceName) ||
                DEVICE_NAME_SMA_EXB3.equals(deviceName) ||
                DEVICE_NAME_SMA_B3G.equals(deviceName) ||
                DEVICE_NAME_SMA_B3GO.equals(deviceName) ||
                DEVICE_NAME_SMA_B5O.equals(deviceName) ||
                DEVICE_NAME_SMA_B5.equals(deviceName) ||
                DEVICE_NAME_SMA_B5_SMA.equals(deviceName) ||
                DEVICE_NAME_SMA_F1N.equals(deviceName) ||
                DEVICE_NAME_SMA_F1N_GT02.equals(deviceName) ||
                DEVICE_NAME_SMA_B5_FIT.equals(deviceName) ||
                DEVICE_NAME_SMA_FITBNDB5.equals(deviceName) ||
                DEVICE_NAME_SMA_B5_TRACLE.equals(deviceName) ||
                DEVICE_NAME_SMA_B5_AT805.equals(deviceName) ||
                DEVICE_NAME_SMA_B6.equals(deviceName) ||
                DEVICE_NAME_PACIFIC4.equals(deviceName) ||
                DEVICE_NAME_SMA_B7.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1_R2.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1_R2_SMA.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1_R2N.equals(deviceName) ||
                DEVICE_NAME_ROUND_R2N_GT01.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1_R2N_WP5.equals(deviceName) ||
                DEVICE_NAME_ROUND_UP_SMART.equals(deviceName) ||
                DEVICE_NAME_ROUND_OV_TOUCH.equals(deviceName) ||
                DEVICE_NAME_ROUND_OV_TOUCH_2.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1_R2_R.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1_R2J.equals(deviceName) ||
                DEVICE_NAME_ROUND_M1C_RC.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4_GT04.equals(deviceName) ||
                DEVICE_NAME_R3H.equals(deviceName) ||
                DEVICE_NAME_ROUND_M6_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M7_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4_TK_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4_TK05_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4S_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M6S_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M7S_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4S_LOK.equals(deviceName) ||
                DEVICE_NAME_ROUND_M5S_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M5S_GM_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4C.equals(deviceName) ||
                DEVICE_NAME_ROUND_M6C.equals(deviceName) ||
                DEVICE_NAME_ROUND_M7C.equals(deviceName) ||
                DEVICE_NAME_ROUND_M4C_M9C.equals(deviceName) ||
                DEVICE_NAME_ROUND_M5C.equals(deviceName) ||
                DEVICE_NAME_ROUND_M5C_FW.equals(deviceName) ||
                DEVICE_NAME_ROUND_M5_LE.equals(deviceName) ||
                DEVICE_NAME_ROUND_M5_SMA.equals(deviceName) ||
                DEVICE_NAME_ROUND_SMA_M4_LE.equals(deviceName) ||
                DEVICE_NAME_PACIFIC2.equals(deviceName) ||
                DEVICE_NAME_M3RX.equals(deviceName) ||
                DEVICE_NAME_EVOLVEO.equals(deviceName);
    }

    /**
     * 根据设备的Name，返回对应支持的开关
     */
    public static List<SmaSwitch> getAllSwitchByName(Context ctx, SmaManager sm, String deviceName) {
        // Builds a fresh list each call; each SmaSwitch pairs a label and icon with two bytes, and
        // its enabled flag comes from sm.getEnabled with that same byte pair, read once while the
        // list is built.
        List<SmaSwitch> result = new ArrayList<>();
        // deviceName, ctx and sm must all be non-null: the String switch needs the name, and every
        // branch, including the default, uses ctx and sm.
        switch (deviceName) {
            case DEVICE_NAME_SM07:
            case DEVICE_NAME_SM07_FIT_GO_DHR:
            case DEVICE_NAME_SM07_FIT_GO_AT:
            case DEVICE_NAME_MOSW007:
            case DEVICE_NAME_ZENFIT:
            case DEVICE_NAME_IMED:
            case DEVICE_NAME_HERA_FIT:
                // The byte pair passed to the constructor and to getEnabled must match on every
                // line, or the switch would show the state of a different setting than the one it
                // controls.
                result.add(new SmaSwitch(ctx.getString(R.string.anti_lost), R.drawable.icon_antilost, (byte) 2, (byte) 32, sm.getEnabled((byte) 2, (byte) 32)));
                result.add(new SmaSwitch(ctx.getString(R.string.no_disturb), R.drawable.icon_nodisturb, (byte) 2, (byte) 43, sm.getEnabled((byte) 2, (byte) 43)));
                result.add(new SmaSwitch(ctx.getString(R.string.call_notifications), R.drawable.icon_call, (byte) 2, (byte) 38, sm.getEnabled((byte) 2, (byte) 38)));
                result.add(new SmaSwitch(ctx.getString(R.string.sms_notifications), R.drawable.icon_sms, (byte) 2, (byte) 39, sm.getEnabled((byte) 2, (byte) 39)));
                // Only the SM07 group gets this fifth toggle with byte pair (2, 54), giving five
                // switches in all.
                result.add(new SmaSwitch(ctx.getString(R.string.display_orientation), R.drawable.icon_display, (byte) 2, (byte) 54, sm.getEnabled((byte) 2, (byte) 54)));
                break;
            case DEVICE_NAME_SMQ2:
            case DEVICE_NAME_SMQ2_SWB:
            case DEVICE_NAME_NW1135:
            case DEVICE_NAME_EASYSMART:
            case DEVICE_NAME_NOISE_IGNITE:
            case DEVICE_NAME_SMA_A1:
            case DEVICE_NAME_SMA_A2:
            case DEVICE_NAME_TECHNOS:
                // The Q2 and A1 groups get four switches in the same order as the first four of
                // the SM07 group.
                result.add(new SmaSwitch(ctx.getString(R.string.anti_lost), R.drawable.icon_antilost, (byte) 2, (byte) 32, sm.getEnabled((byte) 2, (byte) 32)));
                result.add(new SmaSwitch(ctx.getString(R.string.no_disturb), R.drawable.icon_nodisturb, (byte) 2, (byte) 43, sm.getEnabled((byte) 2, (byte) 43)));
                result.add(new SmaSwitch(ctx.getString(R.string.call_notifications), R.drawable.icon_call, (byte) 2, (byte) 38, sm.getEnabled((byte) 2, (byte) 38)));
                result.add(new SmaSwitch(ctx.getString(R.string.sms_notifications), R.drawable.icon_sms, (byte) 2, (byte) 39, sm.getEnabled((byte) 2, (byte) 39)));
                break;
            case DEVICE_NAME_EVOLVEO:
            case DEVICE_NAME_SMA_B2:
            case DEVICE_NAME_SMA_B2_HEAD:
            case DEVICE_NAME_SMA_B3_FIT_GO:
            case DEVICE_NAME_SMA_B3_EVO:
            case DEVICE_NAME_SMA_B3:
            case DEVICE_NAME_SMA_B3C:
            case DEVICE_NAME_SMA_B3C_E2:
            case DEVICE_NAME_SMA_EX_B3:
            case DEVICE_NAME_SMA_B3C_MOR_GPS:
            case DEVICE_NAME_SMA_B3C_EFITPRO:
            case DEVICE_NAME_SMA_B5C:
            case DEVICE_NAME_SMA_B5C_BA:
            case DEVICE_NAME_SMA_B7:
            case DEVICE_NAME_SMA_B3_ABYX:
            case DEVICE_NAME_SMA_EXB3:
            case DEVICE_NAME_SMA_B3G:
            case DEVICE_NAME_SMA_B3GO:
            case DEVICE_NAME_SMA_B5O:
            case DEVICE_NAME_SMA_B5:
            case DEVICE_NAME_SMA_B5_SMA:
            case DEVICE_NAME_SMA_F1N:
            case DEVICE_NAME_SMA_F1N_GT02:
            case DEVICE_NAME_SMA_B5_FIT:
            case DEVICE_NAME_SMA_FITBNDB5:
            case DEVICE_NAME_SMA_B5_TRACLE:
            case DEVICE_NAME_SMA_B5_AT805:
            case DEVICE_NAME_SMA_B6:
            case DEVICE_NAME_PACIFIC4:
                // Every band name gets five switches; the fifth, raise_on, uses pair (2, 53).
                result.add(new SmaSwitch(ctx.getString(R.string.anti_lost), R.drawable.icon_antilost, (byte) 2, (byte) 32, sm.getEnabled((byte) 2, (byte) 32)));
                result.add(new SmaSwitch(ctx.getString(R.string.no_disturb), R.drawable.icon_nodisturb, (byte) 2, (byte) 43, sm.getEnabled((byte) 2, (byte) 43)));
                result.add(new SmaSwitch(ctx.getString(R.string.call_notifications), R.drawable.icon_call, (byte) 2, (byte) 38, sm.getEnabled((byte) 2, (byte) 38)));
                result.add(new SmaSwitch(ctx.getString(R.string.sms_notifications), R.drawable.icon_sms, (byte) 2, (byte) 39, sm.getEnabled((byte) 2, (byte) 39)));
                result.add(new SmaSwitch(ctx.getString(R.string.raise_on), R.drawable.icon_raise_on, (byte) 2, (byte) 53, sm.getEnabled((byte) 2, (byte) 53)));
                break;
            case DEVICE_NAME_M3:
            case DEVICE_NAME_PACIFIC3:
            case DEVICE_NAME_M3R:
            case DEVICE_NAME_M3RX:
            case DEVICE_NAME_POWER_G1:
            case DEVICE_NAME_M3_EASYSPORTHR:
            case DEVICE_NAME_M3_C:
            case DEVICE_NAME_R3H:
            case DEVICE_NAME_M3_EASYSPORTHRGPS:
            case DEVICE_NAME_M3_MOUNTAIN_PRO:
            case DEVICE_NAME_M3_D:
                // The M3 group gets the same four kinds of switch as the R2N group below, but in
                // an order with raise_on second, so the list order differs from the band groups.
                result.add(new SmaSwitch(ctx.getString(R.string.anti_lost), R.drawable.icon_antilost, (byte) 2, (byte) 32, sm.getEnabled((byte) 2, (byte) 32)));
                result.add(new SmaSwitch(ctx.getString(R.string.raise_on), R.drawable.icon_raise_on, (byte) 2, (byte) 53, sm.getEnabled((byte) 2, (byte) 53)));
                result.add(new SmaSwitch(ctx.getString(R.string.call_notifications), R.drawable.icon_call, (byte) 2, (byte) 38, sm.getEnabled((byte) 2, (byte) 38)));
                result.add(new SmaSwitch(ctx.getString(R.string.sms_notifications), R.drawable.icon_sms, (byte) 2, (byte) 39, sm.getEnabled((byte) 2, (byte) 39)));
                break;
            // The R2N and C-suffixed round names share the M3 group's four switches and order.
            case DEVICE_NAME_ROUND_M1_R2N:
            case DEVICE_NAME_ROUND_R2N_GT01:
            case DEVICE_NAME_ROUND_M1_R2N_WP5:
            case DEVICE_NAME_ROUND_M1C:
            case DEVICE_NAME_ROUND_M1C_RC:
            case DEVICE_NAME_ROUND_M4C:
            case DEVICE_NAME_ROUND_M6C:
            case DEVICE_NAME_ROUND_M7C:
            case DEVICE_NAME_ROUND_M4C_M9C:
            case DEVICE_NAME_ROUND_M5C:
            case DEVICE_NAME_ROUND_M5C_FW:
                result.add(new SmaSwitch(ctx.getString(R.string.anti_lost), R.drawable.icon_antilost, (byte) 2, (byte) 32, sm.getEnabled((byte) 2, (byte) 32)));
                result.add(new SmaSwitch(ctx.getString(R.string.raise_on), R.drawable.icon_raise_on, (byte) 2, (byte) 53, sm.getEnabled((byte) 2, (byte) 53)));
                result.add(new SmaSwitch(ctx.getString(R.string.call_notifications), R.drawable.icon_call, (byte) 2, (byte) 38, sm.getEnabled((byte) 2, (byte) 38)));
                result.add(new SmaSwitch(ctx.getString(R.string.sms_notifications), R.drawable.icon_sms, (byte) 2, (byte) 39, sm.getEnabled((byte) 2, (byte) 39)));
                break;
            // The M4, M5, M6, M7 and R2 names get three switches; unlike the groups above, they
            // have no call notification toggle.
            case DEVICE_NAME_ROUND_M4_LE:
            case DEVICE_NAME_ROUND_M4_FIT_W:
            case DEVICE_NAME_ROUND_M4_GT04:
            case DEVICE_NAME_ROUND_M4A_LE:
            case DEVICE_NAME_ROUND_M6_LE:
            case DEVICE_NAME_ROUND_M7_LE:
            case DEVICE_NAME_ROUND_M4_TK_LE:
            case DEVICE_NAME_ROUND_M4_TK05_LE:
            case DEVICE_NAME_ROUND_M5_LE:
            case DEVICE_NAME_ROUND_M5_SMA:
            case DEVICE_NAME_ROUND_SMA_M4_LE:
            case DEVICE_NAME_PACIFIC2:
            case DEVICE_NAME_ROUND_M4S_LE:
            case DEVICE_NAME_ROUND_M6S_LE:
            case DEVICE_NAME_ROUND_M7S_LE:
            case DEVICE_NAME_ROUND_M4S_LOK:
            case DEVICE_NAME_ROUND_M5S_LE:
            case DEVICE_NAME_ROUND_M5S_GM_LE:
            case DEVICE_NAME_ROUND_M1_R2:
            case DEVICE_NAME_ROUND_M1_R2_SMA:
            case DEVICE_NAME_ROUND_UP_SMART:
            case DEVICE_NAME_ROUND_OV_TOUCH:
            case DEVICE_NAME_ROUND_OV_TOUCH_2:
            case DEVICE_NAME_ROUND_M1_R2_R:
            case DEVICE_NAME_ROUND_M1_R2J:
                // For example, DEVICE_NAME_ROUND_M6_LE gives anti-lost, raise_on and SMS, in that
                // order, each with its current state from sm.
                result.add(new SmaSwitch(ctx.getString(R.string.anti_lost), R.drawable.icon_antilost, (byte) 2, (byte) 32, sm.getEnabled((byte) 2, (byte) 32)));
                result.add(new SmaSwitch(ctx.getString(R.string.raise_on), R.drawable.icon_raise_on, (byte) 2, (byte) 53, sm.getEnabled((byte) 2, (byte) 53)));
                result.add(new SmaSwitch(ctx.getString(R.string.sms_notifications), R.drawable.icon_sms, (byte) 2, (byte) 39, sm.getEnabled((byte) 2, (byte) 39)));
                break;
            // Unlisted names, including M1 and the SM09 family, fall back to anti-lost and SMS
            // only.
            default:
                result.add(new SmaSwitch(ctx.getString(R.string.anti_lost), R.drawable.icon_antilost, (byte) 2, (byte) 32, sm.getEnabled((byte) 2, (byte) 32)));
                result.add(new SmaSwitch(ctx.getString(R.string.sms_notifications), R.drawable.icon_sms, (byte) 2, (byte) 39, sm.getEnabled((byte) 2, (byte) 39)));
                break;
        }


        // The list is never empty: every branch, including the default, adds at least two
        // switches.
        return result;
    }

    /**
     * 是否支持天气
     */
    public static boolean isSupportWeather(String name) {
        // Compares against string literals instead of the DEVICE_NAME_* constants, so changing a
        // constant's value does not change this method; TextUtils.equals returns false for null.
        return TextUtils.equals(name, "B3") ||
                TextUtils.equals(name, "B3C") ||
                TextUtils.equals(name, "E2000") ||
                TextUtils.equals(name, "FIT GO+") ||
                TextUtils.equals(name, "EX B3") ||
                TextUtils.equals(name, "Mormaii_fitGPS") ||
                TextUtils.equals(name, "Efitpro Max") ||
                TextUtils.equals(name, "B5C") ||
                TextUtils.equals(name, "Biogram BA") ||
                TextUtils.equals(name, "Abyxfit HR") ||
                TextUtils.equals(name, "FitBndB3") ||
                TextUtils.equals(name, "EXB3") ||
                TextUtils.equals(name, "B3G") ||
                TextUtils.equals(name, "B3GO") ||
                TextUtils.equals(name, "B5O") ||
                TextUtils.equals(name, "B5") ||
                TextUtils.equals(name, "SMA-B5") ||
                TextUtils.equals(name, "F1N") ||
                TextUtils.equals(name, "GT02") ||
                TextUtils.equals(name, "FC GPS10") ||
                TextUtils.equals(name, "FitBndB5") ||
                TextUtils.equals(name, "TRIAT121") ||
                TextUtils.equals(name, "AT805") ||
                TextUtils.equals(name, "B6") ||
                TextUtils.equals(name, "PACIFIC 4") ||
                TextUtils.equals(name, "B7") ||
                TextUtils.equals(name, "B2") ||
                TextUtils.equals(name, "HEAD") ||
                TextUtils.equals(name, "EVOLVEO") ||
                TextUtils.equals(name, "SM-93") ||
                TextUtils.equals(name, "K88H") ||
                TextUtils.equals(name, "OV-Touch 2.5") ||
                TextUtils.equals(name, "SM09") ||
                TextUtils.equals(name, "BML bWatch") ||
                TextUtils.equals(name, "TRISW100") ||
                TextUtils.equals(name, "M1") ||
                TextUtils.equals(name, "R2_LE") ||
                TextUtils.equals(name, "SMA-R2_LE") ||
                TextUtils.equals(name, "R2N_LE") ||
                TextUtils.equals(name, "GT01_LE") ||
                TextUtils.equals(name, "WP5_LE") ||
                TextUtils.equals(name, "UP! Smart Connect_LE") ||
                TextUtils.equals(name, "OV-Touch 2.6_LE") ||
                TextUtils.equals(name, "OV-Touch2.6_LE") ||
                TextUtils.equals(name, "R2_JAPAN_LE") ||
                TextUtils.equals(name, "R2J_LE") ||
                TextUtils.equals(name, "M1C") ||
                TextUtils.equals(name, "R2C") ||
                TextUtils.equals(name, "SW302_LE") ||
                TextUtils.equals(name, "M1_LE") ||
                TextUtils.equals(name, "M4_LE") ||
                TextUtils.equals(name, "FIT W1_LE") ||
                TextUtils.equals(name, "GT04_LE") ||
                TextUtils.equals(name, "M4A_LE") ||
                TextUtils.equals(name, "M6_LE") ||
                TextUtils.equals(name, "M7_LE") ||
                TextUtils.equals(name, "TK04_LE") ||
                TextUtils.equals(name, "TK05_LE") ||
                TextUtils.equals(name, "M4S_LE") ||
                TextUtils.equals(name, "M6S_LE") ||
                TextUtils.equals(name, "M7S_LE") ||
                TextUtils.equals(name, "LOK01_LE") ||
                TextUtils.equals(name, "M5S_LE") ||
                TextUtils.equals(name, "GarettMulti4_LE") ||
                TextUtils.equals(name, "M4C") ||
                TextUtils.equals(name, "M6C") ||
                TextUtils.equals(name, "M7C") ||
                TextUtils.equals(name, "M9001C") ||
                TextUtils.equals(name, "M5C") ||
                TextUtils.equals(name, "FW37") ||
                TextUtils.equals(name, "M5_LE") ||
                TextUtils.equals(name, "SMA-M5_LE") ||
                TextUtils.equals(name, "SMA-M4_LE") ||
                TextUtils.equals(name, "PACIFIC 2_LE") ||
                TextUtils.equals(name, "WatchM1S") ||
                TextUtils.equals(name, "WatchM1S_LE") ||
                TextUtils.equals(name, "SW36_LE") ||
                TextUtils.equals(name, "G-Smart Sprint_LE") ||
                TextUtils.equals(name, "M1R") ||
                TextUtils.equals(name, "NX4535") ||
                TextUtils.equals(name, "M3") ||
                TextUtils.equals(name, "PACIFIC 3") ||
                TextUtils.equals(name, "M3R") ||
                TextUtils.equals(name, "M3RX") ||
                TextUtils.equals(name, "POWER G1") ||
                TextUtils.equals(name, "EASYSPORTHR") ||
                TextUtils.equals(name, "M3C") ||
                TextUtils.equals(name, "R3H") ||
                TextUtils.equals(name, "EASYSPORTHRGPS") ||
                TextUtils.equals(name, "Mountain pro") ||
                TextUtils.equals(name, "M3D") ||
                TextUtils.equals(name, "TECHNOS_M1") ||
                TextUtils.equals(name, "Technos_M1");


    }

    /**
     * 连接之后是否需要设定坐标
     */
    public static boolean isNeedSetCoordinate(String name) {
        // Same literal-string matching as isSupportWeather; the band names listed here are the B5
        // variants, B3G and B3GO, which is the XMODE list of getType4SendAgps without the two F1N
        // names.
        return TextUtils.equals(name, "M1") ||
                TextUtils.equals(name, "M1C") ||
                TextUtils.equals(name, "SW302_LE") ||
                TextUtils.equals(name, "M1_LE") ||
                TextUtils.equals(name, "M4_LE") ||
                TextUtils.equals(name, "FIT W1_LE") ||
                TextUtils.equals(name, "GT04_LE") ||
                TextUtils.equals(name, "M4A_LE") ||
                TextUtils.equals(name, "M6_LE") ||
                TextUtils.equals(name, "M7_LE") ||
                TextUtils.equals(name, "TK04_LE") ||
                TextUtils.equals(name, "TK05_LE") ||
                TextUtils.equals(name, "M4S_LE") ||
                TextUtils.equals(name, "M6S_LE") ||
                TextUtils.equals(name, "M7S_LE") ||
                TextUtils.equals(name, "LOK01_LE") ||
                TextUtils.equals(name, "M5S_LE") ||
                TextUtils.equals(name, "GarettMulti4_LE") ||
                TextUtils.equals(name, "M4C") ||
                TextUtils.equals(name, "M6C") ||
                TextUtils.equals(name, "M7C") ||
                TextUtils.equals(name, "M9001C") ||
                TextUtils.equals(name, "M5C") ||
                TextUtils.equals(name, "FW37") ||
                TextUtils.equals(name, "M5_LE") ||
                TextUtils.equals(name, "SMA-M5_LE") ||
                TextUtils.equals(name, "SMA-M4_LE") ||
                TextUtils.equals(name, "PACIFIC 2_LE") ||
                TextUtils.equals(name, "WatchM1S") ||
                TextUtils.equals(name, "WatchM1S_LE") ||
                TextUtils.equals(name, "SW36_LE") ||
                TextUtils.equals(name, "G-Smart Sprint_LE") ||
                TextUtils.equals(name, "M1R") ||
                TextUtils.equals(name, "NX4535") ||
                TextUtils.equals(name, "M3") ||
                TextUtils.equals(name, "PACIFIC 3") ||
                TextUtils.equals(name, "M3R") ||
                TextUtils.equals(name, "M3RX") ||
                TextUtils.equals(name, "POWER G1") ||
                TextUtils.equals(name, "EASYSPORTHRGPS") ||
                TextUtils.equals(name, "Mountain pro") ||
                TextUtils.equals(name, "M3D") ||
                TextUtils.equals(name, "B5O") ||
                TextUtils.equals(name, "B5") ||
                TextUtils.equals(name, "SMA-B5") ||
                TextUtils.equals(name, "FC GPS10") ||
                TextUtils.equals(name, "FitBndB5") ||
                TextUtils.equals(name, "TRIAT121") ||
                TextUtils.equals(name, "AT805") ||
                TextUtils.equals(name, "B3GO") ||
                TextUtils.equals(name, "B3G");
    }

    /**
     * Chooses one of the three SEND_AGPS_TYPE_* values, checking the firmware flag before the
     * name.
     */
    public static int getType4SendAgps(String name) {
        // Reads the flag from the shared SmaManager instance; startsWith is called on it directly,
        // so this line needs a non-null flag.
        String code = SmaManager.getInstance().getFirmwareFlag();
        // A flag such as "AT-" followed by anything returns AGNSS here, so for those devices the
        // name is never examined and even a null name causes no error.
        if (code.startsWith("AT-"))
            return ProductManager.SEND_AGPS_TYPE_AGNSS;
        // Only reached when the flag does not start with "AT-"; here name must be non-null because
        // of the String switch.
        switch (name) {
            case DEVICE_NAME_SMA_B3G:
            case DEVICE_NAME_SMA_B3GO:
            case DEVICE_NAME_SMA_B5O:
            case DEVICE_NAME_SMA_F1N:
            case DEVICE_NAME_SMA_B5:
            case DEVICE_NAME_SMA_B5_SMA:
            case DEVICE_NAME_SMA_B5_FIT:
            case DEVICE_NAME_SMA_FITBNDB5:
            case DEVICE_NAME_SMA_B5_TRACLE:
            case DEVICE_NAME_SMA_F1N_GT02:
            case DEVICE_NAME_SMA_B5_AT805:
                // Eleven names take XMODE: the B3G, B5 and F1N variants.
                return SEND_AGPS_TYPE_XMODE;
            default:
                // Every other name, round and M3 names included, uses the protocol path.
                return SEND_AGPS_TYPE_PROTOCL;
        }
    }

    /**
     * Source-only retention means the annotation is dropped at compile time; it declares no
     * members, so it marks getCheckFwFrom's return without limiting which ints may be returned.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CheckFwFrom {
    }

    /**
     * 检测固件版本是从服务器获取还是APP内部更新
     */
    @CheckFwFrom
    public static int getCheckFwFrom(String name) {
        // Returns 1 or 0; name must be non-null because the switch is on a String.
        switch (name) {
            case ProductManager.DEVICE_NAME_ROUND_M1:
            case ProductManager.DEVICE_NAME_ROUND_M1_R2:
            case ProductManager.DEVICE_NAME_ROUND_M1_R2_SMA:
            case ProductManager.DEVICE_NAME_ROUND_M1_R2N:
            case ProductManager.DEVICE_NAME_ROUND_R2N_GT01:
            case ProductManager.DEVICE_NAME_ROUND_M1_R2N_WP5:
            case ProductManager.DEVICE_NAME_ROUND_UP_SMART:
            case ProductManager.DEVICE_NAME_ROUND_OV_TOUCH:
            case ProductManager.DEVICE_NAME_ROUND_OV_TOUCH_2:
            case ProductManager.DEVICE_NAME_ROUND_M1C:
            case ProductManager.DEVICE_NAME_ROUND_M1C_RC:
            case DEVICE_NAME_ROUND_M1_R2_R:
            case DEVICE_NAME_ROUND_M1_R2J:
            case ProductManager.DEVICE_NAME_ROUND_SW302:
            case ProductManager.DEVICE_NAME_ROUND_M1_LE:
            case ProductManager.DEVICE_NAME_ROUND_M4_LE:
            case ProductManager.DEVICE_NAME_ROUND_M4_FIT_W:
            case ProductManager.DEVICE_NAME_ROUND_M4_GT04:
            case ProductManager.DEVICE_NAME_ROUND_M4A_LE:
            case ProductManager.DEVICE_NAME_ROUND_M6_LE:
            case ProductManager.DEVICE_NAME_ROUND_M7_LE:
            case ProductManager.DEVICE_NAME_ROUND_M4_TK_LE:
            case ProductManager.DEVICE_NAME_ROUND_M4_TK05_LE:
            case ProductManager.DEVICE_NAME_ROUND_M4S_LE:
            case ProductManager.DEVICE_NAME_ROUND_M6S_LE:
            case ProductManager.DEVICE_NAME_ROUND_M7S_LE:
            case ProductManager.DEVICE_NAME_ROUND_M4S_LOK:
            case ProductManager.DEVICE_NAME_ROUND_M5S_LE:
            case ProductManager.DEVICE_NAME_ROUND_M5S_GM_LE:
            case ProductManager.DEVICE_NAME_ROUND_M4C:
            case ProductManager.DEVICE_NAME_ROUND_M6C:
            case ProductManager.DEVICE_NAME_ROUND_M7C:
            case ProductManager.DEVICE_NAME_ROUND_M4C_M9C:
            case ProductManager.DEVICE_NAME_ROUND_M5C:
            case ProductManager.DEVICE_NAME_ROUND_M5C_FW:
            case ProductManager.DEVICE_NAME_ROUND_M5_LE:
            case ProductManager.DEVICE_NAME_ROUND_M5_SMA:
            case ProductManager.DEVICE_NAME_ROUND_SMA_M4_LE:
            case ProductManager.DEVICE_NAME_PACIFIC2:
            case ProductManager.DEVICE_NAME_ROUND_M1S_WATCH:
            case ProductManager.DEVICE_NAME_ROUND_M1S_WATCH_LE:
            case ProductManager.DEVICE_NAME_ROUND_M1S_SW:
            case ProductManager.DEVICE_NAME_ROUND_M1S_G_SMART:
            case DEVICE_NAME_ROUND_M1_NX:
            case DEVICE_NAME_M3:
            case DEVICE_NAME_PACIFIC3:
            case DEVICE_NAME_POWER_G1:
            case DEVICE_NAME_M3_EASYSPORTHR:
            case DEVICE_NAME_M3_C:
            case DEVICE_NAME_M3_EASYSPORTHRGPS:
            case DEVICE_NAME_M3_MOUNTAIN_PRO:
            case DEVICE_NAME_M3_D:
            case DEVICE_NAME_ROUND_TECHNOS_M1_2:
            case DEVICE_NAME_ROUND_TECHNOS_M1:
                // The names returning 1 are a subset of those isMTKDevice accepts; M1R, M3R, M3RX,
                // MOSRAA, TECHNOS_SR and the six SM09 names are MTK there but return 0 here.
                return 1;
            default:
                // Band, Q2, SM07 and A1 names, and any unknown name, return 0.
                return 0;
        }
    }

    // 界面类型与设备名匹配时，返回版本号与指定版本的比较结果，否则返回1
    public static int getType4LocationExtra(String uiType, String mipmap, String stringFlag) {
        // An empty or null value in any of the three arguments returns 1 before any comparison, so
        // stringFlag is never null when compareTo runs below.
        if ((TextUtils.isEmpty(uiType)) || (TextUtils.isEmpty(mipmap)) || (TextUtils.isEmpty(stringFlag))) {
            return 1;
        }

        // The result is String.compareTo, which compares character by character: "0.1.8" returns
        // 0, and "0.2.0" against "0.1.8" differs first at index 2, giving '2' minus '1', that is
        // 1.
        if ((TextUtils.equals("SmartBandTFT", uiType)) && (TextUtils.equals("B3", mipmap))) {
            return stringFlag.compareTo("0.1.8");
        } else if ((TextUtils.equals("B3TFT", uiType)) && (TextUtils.equals("B3", mipmap))) {
            // Same rule with reference "0.6.1": for example "0.5.9" gives '5' minus '6', that is
            // -1, at index 2.
            return stringFlag.compareTo("0.6.1");
        } else if ((TextUtils.equals("AbyxTFT", uiType)) && (TextUtils.equals("Abyxfit HR", mipmap))) {
            // This pair checks the uiType and the second argument against the Abyx names rather
            // than "B3".
            return stringFlag.compareTo("0.2.5");
        } else if ((TextUtils.equals("EVOLVEO", uiType)) && (TextUtils.equals("FitBndB3", mipmap))) {
            // Reference "0.0.8": "0.0.9" returns 1 and "0.0.7" returns -1, each from the last
            // character.
            return stringFlag.compareTo("0.0.8");
        } else if ((TextUtils.equals("JP-TFT", uiType)) && (TextUtils.equals("B3", mipmap))) {
            // Each pair must match both strings exactly; uiType "JP-TFT" with any second argument
            // other than "B3" skips every branch and returns 1.
            return stringFlag.compareTo("0.0.6");
        } else if ((TextUtils.equals("Knopka24TFT", uiType)) && (TextUtils.equals("B3", mipmap))) {
            // The last pair checked; with reference "0.0.4", "0.0.4" returns 0.
            return stringFlag.compareTo("0.0.4");
        }

        // Non-matching pairs return 1, the same value as a stringFlag that compares just above its
        // reference, so callers cannot tell the two cases apart.
        return 1;
    }

    /**
     * 是否需要搜索对码
     */
    public static boolean requirePair(String deviceName) {
        // True for seven names: the B3, FIT GO, Abyx and EVO band names, the two F1N names and
        // R3H; null gives false.
        return TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3_FIT_GO)
                || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3_ABYX) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3_EVO) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_F1N) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_F1N_GT02) ||
                TextUtils.equals(deviceName, DEVICE_NAME_R3H);
    }

    /**
     * 返回设备的Keys（用于生成数据KEY）
     */
    public static byte[] getDataKeys(String deviceName) {
        // Each branch returns a newly allocated array, so callers may change the bytes without
        // affecting later calls; the first branch gives a four-byte array.
        if (TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3_FIT_GO)) {
            return new byte[]{65, 67, 69, 76};
        } else if (TextUtils.equals(deviceName, DEVICE_NAME_SMA_B2) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B2_HEAD)
                || TextUtils.equals(deviceName, DEVICE_NAME_EVOLVEO) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3)
                || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3C) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3C_E2)
                || TextUtils.equals(deviceName, DEVICE_NAME_SMA_EX_B3) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3C_MOR_GPS)
                || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3C_EFITPRO) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3_EVO)
                || TextUtils.equals(deviceName, DEVICE_NAME_SMA_EXB3) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3_ABYX)
                || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B6) || TextUtils.equals(deviceName, DEVICE_NAME_PACIFIC4)
                || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B7)) {
            // Fifteen band names, B2 through B7 including B6 and PACIFIC4, share this five-byte
            // array.
            return new byte[]{65, 67, 69, 73, 76};
        } else if (TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3G) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3GO) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5O) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5_AT805) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5_TRACLE) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_FITBNDB5) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5_FIT) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5_SMA) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5)) {
            // The B3G and B5 names share this five-byte array, whose first byte differs from most
            // branches.
            return new byte[]{84, 67, 69, 73, 71};
        } else if (TextUtils.equals(deviceName, DEVICE_NAME_SMA_F1N) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_F1N_GT02)
                || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5C) || TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5C_BA)) {
            // F1N and B5C names get a four-byte array that matches the first four bytes of the B5
            // branch above.
            return new byte[]{84, 67, 69, 73};
        } else if (TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1C) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_SW302) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1S_WATCH) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1S_WATCH_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1S_SW) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1S_G_SMART)
                || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1R) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_NX) ||
                TextUtils.equals(deviceName, DEVICE_NAME_M3) || TextUtils.equals(deviceName, DEVICE_NAME_PACIFIC3) ||
                TextUtils.equals(deviceName, DEVICE_NAME_M3R) || TextUtils.equals(deviceName, DEVICE_NAME_POWER_G1)
                || TextUtils.equals(deviceName, DEVICE_NAME_M3_D) || TextUtils.equals(deviceName, DEVICE_NAME_M3_MOUNTAIN_PRO)
                || TextUtils.equals(deviceName, DEVICE_NAME_M3_EASYSPORTHRGPS)) {
            // The round M1 and M1S names plus most of the M3 group share this five-byte array.
            return new byte[]{65, 67, 69, 53, 71};
        } else if (TextUtils.equals(deviceName, DEVICE_NAME_ROUND_TECHNOS_M1) || TextUtils.equals(deviceName, DEVICE_NAME_M3_EASYSPORTHR)
                || TextUtils.equals(deviceName, DEVICE_NAME_M3_C) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_TECHNOS_M1_2)) {
            // Four names, the two Technos M1 spellings, EASYSPORTHR and M3C, get the first four
            // bytes of the M1 array without its last.
            return new byte[]{65, 67, 69, 53};
        } else if (TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2_SMA) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2N) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_R2N_GT01)
                || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2N_WP5) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_UP_SMART)
                || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_OV_TOUCH) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_OV_TOUCH_2)
                || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1C_RC) || TextUtils.equals(deviceName, DEVICE_NAME_R3H) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2_R) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2J)) {
            // The R2 names, M1C_RC and R3H share this five-byte array.
            return new byte[]{65, 67, 69, 73, 53};
        } else if (TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_LE) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_GT04) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4A_LE) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M6_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M7_LE) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_TK_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_TK05_LE) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4S_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M6S_LE) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M7S_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4S_LOK) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5S_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5S_GM_LE) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4C) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M6C) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M7C) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4C_M9C) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5C) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5C_FW) || TextUtils.equals(deviceName, DEVICE_NAME_M3RX) ||
                TextUtils.equals(deviceName, DEVICE_NAME_PACIFIC2) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_SMA_M4_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5_SMA) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5_LE)) {
            // The longest array, six bytes, covers the M4, M5, M6 and M7 names plus M3RX and
            // PACIFIC2.
            return new byte[]{65, 67, 69, 73, 53, 71};
        } else if (TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_FIT_W)) {
            // DEVICE_NAME_ROUND_M4_FIT_W is tested on its own, after the M4 branch which does not
            // list it, and gets the same bytes as the M1 branch rather than the six-byte M4 array.
            return new byte[]{65, 67, 69, 53, 71};
        } else {
            // Any other name, including null, the Q2, SM07 and A1 groups, MOSRAA, TECHNOS_SR and
            // the SM09 names, gets the three-byte array.
            return new byte[]{65, 67, 69};
        }
    }


    public static boolean isMTKDevice(String deviceName) {
        // True for every round, M3 and SM09 name and false for null, R3H, the band names and the
        // Q2, SM07 and A1 groups; isControlObserver relies on it as its final condition.
        return TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1 ) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2 )
                || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2_SMA) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2N )
                || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_R2N_GT01) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2N_WP5)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_UP_SMART) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_OV_TOUCH)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_OV_TOUCH_2) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2_R)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2J) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1C)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1C_RC) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_SW302)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_LE) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_LE)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_FIT_W) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_GT04)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4A_LE) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M6_LE)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M7_LE) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_TK_LE)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_TK05_LE) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4S_LE)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M6S_LE) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M7S_LE)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4S_LOK) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5S_LE)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5S_GM_LE) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4C)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M6C) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M7C)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4C_M9C) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5C)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5C_FW) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_SMA_M4_LE)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5_SMA) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5_LE)
                ||TextUtils.equals(deviceName, DEVICE_NAME_PACIFIC2) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1S_WATCH)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1S_WATCH_LE) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1S_SW)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1S_G_SMART) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1R)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_NX) || TextUtils.equals(deviceName, DEVICE_NAME_M3)
                ||TextUtils.equals(deviceName, DEVICE_NAME_PACIFIC3) || TextUtils.equals(deviceName, DEVICE_NAME_M3R)
                ||TextUtils.equals(deviceName, DEVICE_NAME_M3RX) || TextUtils.equals(deviceName, DEVICE_NAME_POWER_G1)
                ||TextUtils.equals(deviceName, DEVICE_NAME_M3_EASYSPORTHR) || TextUtils.equals(deviceName, DEVICE_NAME_M3_C)
                ||TextUtils.equals(deviceName, DEVICE_NAME_M3_EASYSPORTHRGPS) || TextUtils.equals(deviceName, DEVICE_NAME_M3_MOUNTAIN_PRO)
                ||TextUtils.equals(deviceName, DEVICE_NAME_M3_D) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_TECHNOS_M1)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_TECHNOS_M1_2) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_MOSRAA)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_TECHNOS_SR) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_SM09_3)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_SM09_3_KH) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_SM09_3_OV)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_SM09_BML) || TextUtils.equals(deviceName, DEVICE_NAME_ROUND_SM09_TRACLE)
                ||TextUtils.equals(deviceName, DEVICE_NAME_ROUND_SM09);
    }

    /**
     * 是否是Goodix方案的设备
     */
    public static boolean isRalmetroDevice(String deviceName){
        // True only for DEVICE_NAME_R3H; TextUtils.equals makes a null name return false.
        return TextUtils.equals(DEVICE_NAME_R3H,deviceName);
    }

    // 根据固件版本特殊处理，其余设备只有不在列表中的MTK设备返回true
    public static boolean isControlObserver(String deviceName){
        // Only DEVICE_NAME_ROUND_M1_LE is checked against firmware; it reaches the general rule
        // below unless one of the two early returns applies.
        if(TextUtils.equals(deviceName,DEVICE_NAME_ROUND_M1_LE)){
            // The version comes from the shared SmaManager instance at call time; split is called
            // on it directly, so this path needs a non-null version.
            String versionCode = SmaManager.getInstance().getFirmwareVersion();
            // split drops trailing empty pieces; a version with fewer than three
            // underscore-separated parts skips both firmware checks.
            String [] versionCodeStrArray = versionCode.split("_");
            if(versionCodeStrArray != null && versionCodeStrArray.length >=3){
                // The third part is split again on "-", and its first piece is compared below.
                String [] dateStrArray = versionCodeStrArray[2].split("-");

                // Returns false only when the second part is exactly "V1.0.3", the third part has
                // at least one "-", and its first piece equals one of the four listed strings.
                if ("V1.0.3".equals(versionCodeStrArray[1]) && dateStrArray != null && dateStrArray.length >= 2 &&
                        ("20190919".equals(dateStrArray[0]) || "20190923".equals(dateStrArray[0]) || "20190926".equals(dateStrArray[0])
                                || "20191105".equals(dateStrArray[0]))) {
                    return false;
                } else if("W".equals( String.valueOf(versionCodeStrArray[1].charAt(0)))){
                    return false;
                }
            }
        }

        // For all names, returns true only when isMTKDevice accepts the name and it is not in this
        // exclusion list; that leaves M1, M1_LE, SW302, the M1S names, M1R, NX, the Technos names,
        // MOSRAA and the SM09 names, while every R2, M3, M4 to M7 and C-suffixed round name
        // returns false.
        return !(TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3C) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3C_E2) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3_FIT_GO) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_EX_B3) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3C_MOR_GPS) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3C_EFITPRO) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5C) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5C_BA) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3_ABYX) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3_EVO) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_EXB3) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3G) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B3GO) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5O) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5_SMA) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_F1N) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_F1N_GT02) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5_FIT) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_FITBNDB5) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5_TRACLE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B5_AT805) ||
                TextUtils.equals(deviceName, DEVICE_NAME_SMA_B6) ||
                TextUtils.equals(deviceName, DEVICE_NAME_PACIFIC4) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_FIT_W) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_GT04) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4A_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M6_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M7_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_TK_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4_TK05_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5_SMA) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_SMA_M4_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_PACIFIC2) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4S_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M6S_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M7S_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4S_LOK) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5S_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M5S_GM_LE) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2_SMA) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2N) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_R2N_GT01) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2N_WP5) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_UP_SMART) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_OV_TOUCH) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_OV_TOUCH_2) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2_R) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1_R2J) ||
                TextUtils.equals(deviceName,DEVICE_NAME_SMA_B7) ||
                TextUtils.equals(deviceName,DEVICE_NAME_SMA_B2) ||
                TextUtils.equals(deviceName,DEVICE_NAME_SMA_B2_HEAD) ||
                TextUtils.equals(deviceName,DEVICE_NAME_EVOLVEO) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1C) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4C) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M6C) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M7C) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M4C_M9C) ||
                TextUtils.equals(deviceName,DEVICE_NAME_ROUND_M5C) ||
                TextUtils.equals(deviceName,DEVICE_NAME_ROUND_M5C_FW) ||
                TextUtils.equals(deviceName, DEVICE_NAME_ROUND_M1C_RC) ||
                TextUtils.equals(deviceName,DEVICE_NAME_M3) ||
                TextUtils.equals(deviceName,DEVICE_NAME_PACIFIC3) ||
                TextUtils.equals(deviceName,DEVICE_NAME_M3R) ||
                TextUtils.equals(deviceName,DEVICE_NAME_M3RX) ||
                TextUtils.equals(deviceName,DEVICE_NAME_POWER_G1) ||
                TextUtils.equals(deviceName,DEVICE_NAME_M3_EASYSPORTHR) ||
                TextUtils.equals(deviceName,DEVICE_NAME_M3_C) ||
                TextUtils.equals(deviceName,DEVICE_NAME_R3H) ||
                TextUtils.equals(deviceName,DEVICE_NAME_M3_EASYSPORTHRGPS) ||
                TextUtils.equals(deviceName,DEVICE_NAME_M3_MOUNTAIN_PRO) ||
                TextUtils.equals(deviceName,DEVICE_NAME_M3_D)) && isMTKDevice(deviceName);
    }

    /**
     * 是否自动连接经典蓝牙
     */
    public static boolean autoConnectClassic(String deviceName){
        // True for every name except DEVICE_NAME_ROUND_M1S_G_SMART, including null and unknown
        // names; its plain-_LE counterparts are not excluded.
        return !TextUtils.equals(DEVICE_NAME_ROUND_M1S_G_SMART,deviceName);
    }
}
