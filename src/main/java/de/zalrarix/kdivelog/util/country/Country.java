package de.zalrarix.kdivelog.util.country;

import javax.swing.ImageIcon;

/**
 * A country of the CountryList: ISO code and German name.
 */
public final class Country {

    private final String code;
    private final String name;

    /**
     * Package-private, so code outside the package gets countries from CountryList.
     */
    Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * There are no flag images, so this is always null.
     */
    public ImageIcon getFlag() {
        return null;
    }
}
