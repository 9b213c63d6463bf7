package de.zalrarix.kdivelog.util;

/**
 * Reads numbers from text fields. Empty or unreadable text gives the fallback.
 */
public final class NumberParser {

    private static final NumberParser INSTANCE = new NumberParser();

    private NumberParser() {
    }

    public static NumberParser getInstance() {
        return INSTANCE;
    }

    /**
     * @return the number, or 0 for empty or unreadable text
     */
    public long parseLong(String text) {
        try {
            // The text must not be null: only NumberFormatException is caught. For example, "12a",
            // "" or a number beyond the long range gives 0.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public int parseInt(String text, int fallback) {
        try {
            // The text must not be null. " 15 " gives 15, and "15.5" gives the fallback.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Accepts ',' as well as '.' as decimal separator, as values are written
     * in the default locale.
     */
    public double parseDouble(String text, double fallback) {
        try {
            // For example, " 7,5 " gives 7.5, while "1.234,5" becomes "1.234.5" and gives the
            // fallback.
            return Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
