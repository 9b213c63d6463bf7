/*
 * Supplies one buddy record's fields to an XML page renderer through the xmlDataGenerator
 * callbacks, choosing the field by a case-insensitive key. xmlGenerateDataString skips records
 * that are absent or carry id -1, gets the raw text from valueFor, and applies the caller's format
 * string or "%s". xmlGetImage returns the stored photo or a placeholder chosen by sex. It also
 * paints the country flag icon into an ARGB image, which is rebuilt only when the country code
 * changes. The constructor loads the three placeholder images from classpath resources, and the
 * drawing and checkbox callbacks produce nothing.
 */
package de.zalrarix.kdivelog.place.xml;

import de.zalrarix.kdivelog.util.country.Country;
import de.zalrarix.kdivelog.util.country.CountryList;
import de.zalrarix.kdivelog.model.DiveLog;
import de.zalrarix.kdivelog.model.DiveSession;
import de.zalrarix.xmldocument.xmlDataGenerator;
import de.zalrarix.xmldocument.xmlpage.objects.checkbox.checkboxData;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/*
 * ==================================================================================
 * Dieser DataGenerator kann textuelle Daten aus einem DiveLog-Objekt liefern.
 * Die Auswahl zu welchem Objekt und welchem Wert der gewünschte ermittelte String
 * oder Image gelesen werden soll nimmt jeweils der key-String vor.
 * ==================================================================================
 */
public final class DiveBuddyDataGenerator implements xmlDataGenerator {

	private DiveLog buddy;
	private CountryList countryRegistry;

	private BufferedImage flagImage;
	/**
	 * Country code whose flag is currently held in flagImage; it is compared case-insensitively to
	 * skip rebuilding the flag.
	 */
	private String lastCountryCode = "";

	/**
	 * These placeholders are static, so all instances share them, and each construction reads them
	 * again and overwrites them.
	 */
	private static BufferedImage noPeopleImage, manImage, womanImage;
	private ResourceBundle bundle;

	public DiveBuddyDataGenerator(DiveLog buddy, CountryList countryRegistry) {

		this.buddy = buddy;
		this.countryRegistry = countryRegistry;
		this.bundle = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.dataGenerator");

		// An IOException stops the remaining reads, and images not yet read keep their earlier
		// value, which is null on the first construction.
		try {
			this.noPeopleImage = javax.imageio.ImageIO.read(getClass().getResource(
					"/de/zalrarix/kdivelog/app/resources/no-people.png"));
			this.manImage = javax.imageio.ImageIO.read(getClass().getResource(
					"/de/zalrarix/kdivelog/app/resources/no-man.png"));
			this.womanImage = javax.imageio.ImageIO.read(getClass().getResource(
					"/de/zalrarix/kdivelog/app/resources/no-woman.png"));

		} catch (java.io.IOException ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * Values used with firstname, lastname, address, plz, city, country_code,
	 * country_name, country, bday, sex, email, phone1, phone2, info
	 */
	public final String xmlGenerateDataString(String key, String format) {

		// An id of -1 marks a record with no stored data, so every key gives empty text.
		if (this.buddy == null || this.buddy.getId() == -1)
			return "";

		try {
			// valueFor gives "" for an unknown key, while a null field value from a getter prints
			// as -Error-.
			Object value = valueFor(this, key);
			if (value == null)
				return "-Error-";

			// A blank format falls back to "%s". For example, key "plz" with format "PLZ %s" and
			// postal code 12345 gives "PLZ 12345".
			String f = "%s";
			if (format.trim().length() > 0)
				f = format;
			return String.format(f, value);

		} catch (Exception ex) {
			// Any exception, such as a format that does not fit the value, is logged as a warning
			// to the logger named by the Application.logger.name property and yields "".
			Logger.getLogger(System.getProperty("Application.logger.name"))
					.log(Level.WARNING,
							"Error in dataStringGeneratorDiveBuddy:xmlGenerateDataString():\n"
									+ ex.getMessage());
		}
		return "";
	}

	/**
	 * Takes the generator explicitly because the method is static, and reads its buddy,
	 * countryRegistry and bundle.
	 */
	private static Object valueFor(DiveBuddyDataGenerator self, String key) {

		String value = "";
		// Keys are tested in order and case-insensitively. An unknown key leaves the empty string,
		// and a postal code of -1 for "plz" also gives empty text rather than "-1".
		if (self.buddy == null || self.buddy.getId() == -1)
			value = "";

		else if (key.equalsIgnoreCase("firstname"))
			value = self.buddy.getFirstName();

		else if (key.equalsIgnoreCase("lastname"))
			value = self.buddy.getLastName();

		else if (key.equalsIgnoreCase("address"))
			value = self.buddy.getAddress();

		else if (key.equalsIgnoreCase("plz"))
			value = self.buddy.getPostalCode() == -1 ? "" : String.valueOf(self.buddy.getPostalCode());

		else if (key.equalsIgnoreCase("city"))
			value = self.buddy.getCity();

		else if (key.equalsIgnoreCase("country_code")) {
			String code = self.buddy.getCountryCode();
			Country country = self.countryRegistry.find(code);
			value = String.format("%s", country.getCode());

		} else if (key.equalsIgnoreCase("country_name")) {
			String code = self.buddy.getCountryCode();
			Country country = self.countryRegistry.find(code);
			value = String.format("%s", country.getName());

		} else if (key.equalsIgnoreCase("country")) {
			// "country" combines both parts as "(code) name", for example code DE and name Germany
			// give "(DE) Germany".
			String code = self.buddy.getCountryCode();
			Country country = self.countryRegistry.find(code);
			value = String.format("(%s) %s", country.getCode(),
					country.getName());

		} else if (key.equalsIgnoreCase("bday")) {
			// Formats the birth date in the full date style of the default locale.
			DateFormat formatter = DateFormat
					.getDateInstance(DateFormat.FULL);
			value = formatter.format(self.buddy.getBirthDate().getTime());

		} else if (key.equalsIgnoreCase("sex")) {
			int sex = self.buddy.getSex();
			// Any sex value other than the female and male constants uses the "none" label.
			if (sex == DiveSession.SEX_FEMALE)
				value = self.bundle
						.getString("dataGenerator.diveBuddy.cbSex.female.text");
			else if (sex == DiveSession.SEX_MALE)
				value = self.bundle
						.getString("dataGenerator.diveBuddy.cbSex.male.text");
			else
				value = self.bundle
						.getString("dataGenerator.diveBuddy.cbSex.none.text");

		} else if (key.equalsIgnoreCase("email"))
			value = self.buddy.getEmail();

		else if (key.equalsIgnoreCase("phone1"))
			value = self.buddy.getPhone1();

		else if (key.equalsIgnoreCase("phone2"))
			value = self.buddy.getPhone2();

		else if (key.equalsIgnoreCase("info"))
			value = self.buddy.getInfo();

		return value;
	}

	/**
	 * For a record with id -1, only "photo" gives an image (the generic placeholder); every other
	 * key gives null.
	 */
	public final java.awt.image.BufferedImage xmlGetImage(String key) {

		if (this.buddy.getId() == -1) {
			if (key.equalsIgnoreCase("photo"))
				return this.noPeopleImage;
			return null;
		}

		if (key.equalsIgnoreCase("photo")) {

			// A stored photo takes precedence; otherwise the placeholder matches the buddy's sex.
			BufferedImage image = this.buddy.getPhoto();
			if (image != null)
				return image;

			int sex = this.buddy.getSex();
			if (sex == DiveSession.SEX_FEMALE)
				return this.womanImage;
			else if (sex == DiveSession.SEX_MALE)
				return this.manImage;
			else
				return this.noPeopleImage;

		} else if (key.equalsIgnoreCase("country_flag")) {

			String code = this.buddy.getCountryCode();
			// The flag is rebuilt only when the country code differs from the cached one, ignoring
			// case.
			if (!code.equalsIgnoreCase(this.lastCountryCode)) {
				Country country = countryRegistry.find(code);
				this.lastCountryCode = code;

				ImageIcon icon = country.getFlag();
				if (icon != null) {
					// The icon's image is painted onto a new ARGB buffer of the icon's size,
					// because this callback must return a BufferedImage.
					this.flagImage = new BufferedImage(icon.getIconWidth(),
							icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
					Graphics flagGraphics = this.flagImage.getGraphics();
					flagGraphics.drawImage(icon.getImage(), 0, 0, null);
					flagGraphics.dispose();
					return this.flagImage;
				} else
					this.flagImage = null;
			}
			// With an unchanged code, the cached flag is returned, which is null when that country
			// had no flag icon.
			return this.flagImage;
		}
		return null;
	}

	/**
	 * Draws nothing for any key.
	 */
	public final void xmlDraw(String key, String format,
			java.awt.Graphics2D graphics, double lenX, double lenY) {
	}

	/**
	 * Offers no checkboxes and returns null for every key.
	 */
	public final checkboxData xmlCheckBox(String key) {
		return null;
	}
}
