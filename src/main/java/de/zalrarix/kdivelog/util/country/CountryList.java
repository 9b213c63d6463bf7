package de.zalrarix.kdivelog.util.country;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * The countries of the ISO 3166 list with their German names, sorted by name.
 */
public final class CountryList {

    private final Country[] countries;

    public CountryList() {
        String[] codes = Locale.getISOCountries();
        countries = new Country[codes.length];
        for (int i = 0; i < codes.length; i++) {
            // The name comes from the JDK's German locale data, e.g. DE gives Deutschland.
            countries[i] = new Country(codes[i], new Locale("", codes[i]).getDisplayCountry(Locale.GERMAN));
        }
        // German collation sorts umlauts with their base letter, so Ägypten comes near the start
        // rather than after Z.
        Arrays.sort(countries, Comparator.comparing(Country::getName, Collator.getInstance(Locale.GERMAN)));
    }

    /**
     * The countries in list order, as items of a combo box.
     */
    public Country[] getCountries() {
        // This is the list's own array: a change by the caller changes the list.
        return countries;
    }

    public Country getCountry(int index) {
        return countries[index];
    }

    /**
     * @return the index of the country with the code, or -1
     */
    public int indexOfCode(String code) {
        for (int i = 0; i < countries.length; i++) {
            // A linear search ignoring case. A null code matches nothing and gives -1.
            if (countries[i].getCode().equalsIgnoreCase(code)) return i;
        }
        return -1;
    }

    /**
     * @return the country with the code, or null
     */
    public Country find(String code) {
        int i = indexOfCode(code);
        return i < 0 ? null : countries[i];
    }
}
