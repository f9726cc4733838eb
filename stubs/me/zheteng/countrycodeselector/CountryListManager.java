// Stand-in for the countrycodeselector library (me.zheteng), not served by the registry: the
// countries with their calling codes, taken from libphonenumber's region list, and the one of the
// device's locale.
package me.zheteng.countrycodeselector;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryListManager {
    private final Locale mLocale;

    private CountryListManager(Context context) {
        mLocale = context.getResources().getConfiguration().locale;
    }

    public static CountryListManager from(Context context) {
        return new CountryListManager(context);
    }

    /**
     * Every region with a calling code, sorted by name.
     */
    List<Country> getCountries() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<Country> countries = new ArrayList<>();
        for (String region : util.getSupportedRegions()) {
            countries.add(country(region));
        }
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return countries;
    }

    public String getLocalCountryName() {
        return country(getLocalRegion()).getName();
    }

    /**
     * With the "+", as the screens show it, e.g. "+1".
     */
    public String getLocalCountryCode() {
        return "+" + country(getLocalRegion()).getCode();
    }

    /**
     * The locale's country when it has a calling code, else US.
     */
    private String getLocalRegion() {
        String region = mLocale.getCountry();
        return PhoneNumberUtil.getInstance().getSupportedRegions().contains(region) ? region : "US";
    }

    private Country country(String region) {
        String name = new Locale("", region).getDisplayCountry(mLocale);
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
        return new Country(name, String.valueOf(code));
    }
}
