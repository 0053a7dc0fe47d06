package com.zenrilio.app.util.fleet;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zenrilio.app.model.configuration.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Helpers for the country spinners.
 * Countries are matched by their ISO alpha-2 code, so equal countries from different responses
 * find each other.
 */
public final class FLECountryUtils {

    private FLECountryUtils() {
    }

    public static List<String> getCountryNameStringList(List<Country> countries) {
        List<String> names = new ArrayList<>();
        if (countries == null) {
            return names;
        }
        for (Country country : countries) {
            // Entries keep the input order, so index i matches countries.get(i). A null name is
            // added as null.
            names.add(country.getName());
        }
        return names;
    }

    /**
     * Entries like "United Kingdom (+44)", for phone-number country pickers.
     */
    public static List<String> getCountryNameAndCodeStringList(List<Country> countries) {
        List<String> names = new ArrayList<>();
        if (countries == null) {
            return names;
        }
        for (Country country : countries) {
            // An empty or null code gives the name alone, for example "United Kingdom" instead of
            // "United Kingdom (+44)".
            String code = country.getContryCodeFormatted();
            names.add(code == null || code.isEmpty() ? country.getName() : country.getName() + " (" + code + ")");
        }
        return names;
    }

    /**
     * A new list sorted by name (case-insensitive); the given list is left as it is.
     */
    public static List<Country> getSortedCountryList(List<Country> countries) {
        List<Country> sorted = new ArrayList<>();
        if (countries == null) {
            return sorted;
        }
        sorted.addAll(countries);
        // Collections.sort is stable, so countries with equal names keep their input order.
        Collections.sort(sorted, (first, second) -> {
            // Null names compare as "" and so sort first.
            String a = first.getName() == null ? "" : first.getName();
            String b = second.getName() == null ? "" : second.getName();
            return a.compareToIgnoreCase(b);
        });
        return sorted;
    }

    /**
     * Position of the country with the same alpha-2 code, or 0 when it is absent or null.
     */
    public static int getCountryPositionInList(List<Country> countries, Country country) {
        if (countries == null || country == null) {
            // 0 is also a valid position, so callers cannot tell "not found" from a match at the
            // first entry.
            return 0;
        }
        return getPositionForAlpha2(countries, country.getAlpha2());
    }

    /**
     * Position of the device's country (SIM, then network, then locale), or 0 when it is not in
     * the list.
     */
    public static int getCurrentCountryPositionInCountryList(Context context, List<Country> countries) {
        if (countries == null) {
            return 0;
        }
        String iso = null;
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // TelephonyManager gives lowercase codes such as "gb", while Locale gives "GB".
                // The case-insensitive match handles both.
                iso = telephonyManager.getSimCountryIso();
                if (iso == null || iso.isEmpty()) {
                    iso = telephonyManager.getNetworkCountryIso();
                }
            }
        }
        if (iso == null || iso.isEmpty()) {
            // The locale may have no country. The empty code then returns 0.
            iso = Locale.getDefault().getCountry();
        }
        return getPositionForAlpha2(countries, iso);
    }

    private static int getPositionForAlpha2(List<Country> countries, String alpha2) {
        if (alpha2 == null || alpha2.isEmpty()) {
            return 0;
        }
        // The first match wins when codes repeat. Entries with a null alpha-2 code never match.
        for (int i = 0; i < countries.size(); i++) {
            if (alpha2.equalsIgnoreCase(countries.get(i).getAlpha2())) {
                return i;
            }
        }
        return 0;
    }
}
