// Stand-in for the countrycodeselector library (me.zheteng), not served by the registry: one
// country, its name in the device language and its calling code without "+" (e.g. "44").
package me.zheteng.countrycodeselector;

public class Country {
    private final String mName;
    private final String mCode;

    Country(String name, String code) {
        mName = name;
        mCode = code;
    }

    public String getName() {
        return mName;
    }

    public String getCode() {
        return mCode;
    }
}
