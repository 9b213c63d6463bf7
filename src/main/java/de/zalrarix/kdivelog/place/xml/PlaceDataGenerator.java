/*
 * Supplies the text values of a place, held as an Equipment, to the xml document generator, looked
 * up by a case-insensitive key. xmlGenerateDataString maps the key through valueFor and formats
 * the result, and xmlGetImage serves the photo under "picture". xmlDraw and xmlCheckBox produce
 * nothing. The CountryList turns the stored country code into its German name.
 */
package de.zalrarix.kdivelog.place.xml;

import de.zalrarix.kdivelog.model.Equipment;
import de.zalrarix.kdivelog.util.country.Country;
import de.zalrarix.kdivelog.util.country.CountryList;
import de.zalrarix.xmldocument.xmlDataGenerator;
import de.zalrarix.xmldocument.xmlpage.objects.checkbox.checkboxData;

import java.awt.image.BufferedImage;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * ==================================================================================
 * Dieser DataGenerator kann textuelle Daten aus einem Tauchplatz (Equipment-Objekt)
 * liefern. Der key-String ist der Spaltenname der Tabelle diveplace.
 * ==================================================================================
 */
public final class PlaceDataGenerator implements xmlDataGenerator {

	private Equipment place;
	private CountryList countryRegistry;

	public PlaceDataGenerator(Equipment place, CountryList countryRegistry) {

		this.place = place;
		this.countryRegistry = countryRegistry;
	}

	/*
	 * Values used with name, address, plz, city, countrycode, country,
	 * gps_longitude, gps_latitude, gps_altitude, info
	 */
	public final String xmlGenerateDataString(String key, String format) {

		// No place, or a place with id -1, yields an empty string for every key rather than the
		// error marker.
		if (this.place == null || this.place.getId() == -1)
			return "";

		try {
			Object value = valueFor(key);
			// Unknown keys and a country code missing from the list come back as null and print as
			// -Error-.
			if (value == null)
				return "-Error-";
			// A blank format falls back to %s. For example, key plz with format %05d and postal
			// code 1234 gives 01234. With postal code -1 the value is "", which %05d can't format,
			// so the catch below returns "".
			return String.format(format.trim().length() > 0 ? format : "%s", value);

		} catch (Exception ex) {
			// Formatting errors are logged and swallowed, and the caller gets an empty string.
			Logger.getLogger(System.getProperty("Application.logger.name"))
					.log(Level.WARNING, "Error in PlaceDataGenerator:xmlGenerateDataString():\n"
							+ ex.getMessage());
		}
		return "";
	}

	private Object valueFor(String key) {

		// plz and gps_altitude turn the unset value -1 into empty text; the other getters pass
		// their values through as they are.
		if (key.equalsIgnoreCase("name"))
			return this.place.getName();

		else if (key.equalsIgnoreCase("address"))
			return this.place.getAddress();

		else if (key.equalsIgnoreCase("plz"))
			return this.place.getPostalCode() == -1 ? "" : this.place.getPostalCode();

		else if (key.equalsIgnoreCase("city"))
			return this.place.getCity();

		else if (key.equalsIgnoreCase("countrycode"))
			return this.place.getCountryCode();

		else if (key.equalsIgnoreCase("country")) {
			// find compares codes case-insensitively and returns null when no listed country has
			// the code.
			Country country = this.countryRegistry.find(this.place.getCountryCode());
			return country == null ? null : country.getName();

		} else if (key.equalsIgnoreCase("gps_longitude"))
			return this.place.getLongitude();

		else if (key.equalsIgnoreCase("gps_latitude"))
			return this.place.getLatitude();

		else if (key.equalsIgnoreCase("gps_altitude"))
			return this.place.getAltitude() == -1 ? "" : this.place.getAltitude();

		else if (key.equalsIgnoreCase("info"))
			return this.place.getInfo();

		return null;
	}

	public final BufferedImage xmlGetImage(String key) {

		// Only the key picture yields an image, and unlike the text values it is returned even for
		// a place with id -1.
		if (this.place != null && key.equalsIgnoreCase("picture"))
			return this.place.getPhoto();
		return null;
	}

	public final void xmlDraw(String key, String format,
			java.awt.Graphics2D graphics, double lenX, double lenY) {
	}

	public final checkboxData xmlCheckBox(String key) {
		return null;
	}
}
