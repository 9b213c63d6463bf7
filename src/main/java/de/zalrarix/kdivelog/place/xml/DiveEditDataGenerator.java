/*
 * Supplies one dive record's fields to an XML page renderer as formatted strings, images and
 * checkbox states, chosen by case-insensitive keys. xmlGenerateDataString formats what valueFor
 * returns, and xmlGetImage gives the dive place photo or country flag. Derived values are cached
 * in fields and recomputed only when their source changes. Lookup texts are keyed by their index,
 * gas usage and the buddy list by the dive's created-millis stamp, and place data by place id plus
 * that stamp. Place data is loaded through placeLookup into the reused placeRecord. Checkbox keys
 * end in "_n" and map to bit n-1 of the dive's activity masks.
 */
package de.zalrarix.kdivelog.place.xml;

import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.util.country.Country;
import de.zalrarix.kdivelog.util.country.CountryList;
import de.zalrarix.kdivelog.model.Bookmark;
import de.zalrarix.kdivelog.model.DiveSummary;
import de.zalrarix.kdivelog.model.Equipment;
import de.zalrarix.kdivelog.model.Link;
import de.zalrarix.kdivelog.model2.LocationList;
import de.zalrarix.kdivelog.model2.SortedItemList;
import de.zalrarix.xmldocument.xmlDataGenerator;
import de.zalrarix.xmldocument.xmlpage.objects.checkbox.checkboxData;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/*
 * ==================================================================================
 * Dieser DataGenerator kann textuelle Daten aus einem DiveSummary-Objekt liefern.
 * Die Auswahl zu welchem Objekt und welchem Wert der gewünschte ermittelte String
 * oder Image gelesen werden soll nimmt jeweils der key-String vor.
 * ==================================================================================
 */
public final class DiveEditDataGenerator implements xmlDataGenerator {

	private DiveSummary dive;
	/**
	 * Reused holder that loadDivePlace fills; an id of -1 means no place is loaded.
	 */
	private Equipment placeRecord;

	private LocationList buddyRepo;
	private CountryList countryRegistry;
	private DbConnection placeLookup;
	private SortedItemList activityTypes;
	private java.awt.image.BufferedImage flagImage, placeImage;

	/**
	 * Identify the place whose data is held in placeName, placeImage, flagImage and the country
	 * fields; -1 forces a reload.
	 */
	private long placeId = -1, diveStamp = -1;
	private double pressureUsed, volumeUsed;
	/**
	 * Created-millis of the dive for which the gas usage and buddyText were last computed.
	 */
	private long gasStamp = -1, buddyStamp = -1;
	private String placeName = null, countryCode = null, countryName = null;
	private String weatherText = null, diveTypeText = null, suitTypeText = null;
	private String gasTypeText = null, tankTypeText = null, buddyText = null;
	/**
	 * Last looked-up index for each lookup text. If the dive's own value is -1 on first use, no
	 * lookup runs and the text stays null.
	 */
	private int weatherIndex = -1, diveTypeIndex = -1, gasTypeIndex = -1, tankTypeIndex = -1, suitTypeIndex = -1;
	private long defaultDiveLength;

	private ResourceBundle bundle;

	public DiveEditDataGenerator(DiveSummary dive, LocationList buddyRepo,
			CountryList countryRegistry, SortedItemList activityTypes,
			DbConnection placeLookup) {
		bundle = ResourceBundle
				.getBundle("de.zalrarix.kdivelog.app.resources.diveEditDlg");
		this.dive = dive;
		this.placeRecord = new Equipment();
		this.activityTypes = activityTypes;
		this.buddyRepo = buddyRepo;
		this.countryRegistry = countryRegistry;
		this.placeLookup = placeLookup;
		// Returned for dive_length when the dive has no dive time.
		this.defaultDiveLength = 1356994800353L;
	}

	/*
	 * Values used with dive_nr, dive_place_name, dive_place_country,
	 * dive_date_time, dive_date, dive_time, update_date, update_time, weather,
	 * air_temp, water_temp, visibility, dive_length, dive_depth, deco_lenght,
	 * deco_depth, deco_string, dive_type, gas_type, gas_o2, gas_n2, gas_he,
	 * gas_string, gas_tank_type, gas_tank_size, gas_pressure_start,
	 * gas_pressure_end, gas_pressure_used, gas_volume_used, gas_used_string,
	 * suit_type, lead_weight, dive_buddy, comment
	 */
	public final String xmlGenerateDataString(String key, String format) {

		if (this.dive == null || this.dive.getId() == -1)
			return "";

		try {
			// valueFor returns null for unknown keys, update_date, update_time, missing place data
			// and its own caught exceptions, and all of these print as -Error-.
			Object value = valueFor(key);
			if (value == null)
				return "-Error-";

			String f = "%s";
			if (format.trim().length() > 0)
				f = format;
			// The format receives the raw object, so it must fit its type. The three date keys
			// return the same value, so only the format separates date from time.
			return String.format(f, value);

		} catch (Exception ex) {
			Logger.getLogger(System.getProperty("Application.logger.name"))
					.log(Level.WARNING,
							"Error in dataStringGeneratorDive:xmlGenerateDataString():\n"
									+ ex.getMessage());
		}
		return "";
	}

	private Object valueFor(String key) {

		try {
			// The first matching key wins, and unmatched keys fall out of the chain to null.
			if (key.equalsIgnoreCase("dive_nr"))
				return this.dive.getDiveNumber();

			else if (key.equalsIgnoreCase("dive_place_name")) {
				updateDivePlace();
				return placeName;
				
			} else if (key.equalsIgnoreCase("dive_place_country")) {
				updateDivePlace();
				// Both parts are needed, giving for example "(DE), Germany".
				if (countryCode != null && countryName != null)
					return String.format("(%s), %s", countryCode, countryName);
				else
					return null;
				
			} else if (key.equalsIgnoreCase("dive_date_time")
					|| key.equalsIgnoreCase("dive_date")
					|| key.equalsIgnoreCase("dive_time"))
				return this.dive.getDate().getTime();

			else if (key.equalsIgnoreCase("update_date")
					|| key.equalsIgnoreCase("update_time"))
				return null;

			else if (key.equalsIgnoreCase("weather")) {

				// The text is looked up again only when the index changes. Valid indexes are 0..8,
				// and the bundle key uses index+1, so index 2 reads "diveEditDlg.weather.3";
				// out-of-range indexes give null.
				if (weatherIndex != this.dive.getWeather()) {
					weatherIndex = this.dive.getWeather();
					if (weatherIndex >= 0 && weatherIndex < 9)
						weatherText = bundle.getString("diveEditDlg.weather."
								+ (weatherIndex + 1));
					else
						weatherText = null;
				}

				return weatherText;
			} else if (key.equalsIgnoreCase("air_temp"))
				return Double.isNaN(this.dive.getAirTemperature()) ? 0
						: this.dive.getAirTemperature();

			else if (key.equalsIgnoreCase("water_temp"))
				return Double.isNaN(this.dive.getWaterTemperature()) ? 0
						: this.dive.getWaterTemperature();

			else if (key.equalsIgnoreCase("visibility"))
				return Double.isNaN(this.dive.getVisibility()) ? 0
						: this.dive.getVisibility();

			else if (key.equalsIgnoreCase("dive_length")) {
				// Returns the dive time's value when present, otherwise the fixed fallback.
				return this.dive.getDiveTime() != null ? dive.getDiveTime()
						.getTime() : defaultDiveLength;

			} else if (key.equalsIgnoreCase("dive_depth"))
				return dive.getDiveDepth();

			else if (key.equalsIgnoreCase("deco_lenght"))
				return this.dive.getDecoTime() < 0 ? 0
						: this.dive.getDecoTime();

			else if (key.equalsIgnoreCase("deco_depth"))
				return Double.isNaN(this.dive.getDecoDepth()) ? 0
						: this.dive.getDecoDepth();

			else if (key.equalsIgnoreCase("deco_string")) {
				// A NaN depth becomes 0 and only a time of -1 becomes 0. For example, depth 3.0
				// and time 5 give "3.00 m für 5 min".
				double depth = Double.isNaN(this.dive.getDecoDepth()) ? 0
						: this.dive.getDecoDepth();
				int time = this.dive.getDecoTime() == -1 ? 0 : this.dive
						.getDecoTime();
				return String.format("%.2f m für %d min", depth, time);

			} else if (key.equalsIgnoreCase("dive_type")) {

				if (diveTypeIndex != this.dive.getDiveType()) {
					diveTypeIndex = this.dive.getDiveType();
					// Indexes 0..3 map to divetype.1..4, and any other index shows "- ??? -".
					if (diveTypeIndex >= 0 && diveTypeIndex < 4)
						diveTypeText = bundle
								.getString("diveEditDlg.divetype."
										+ (diveTypeIndex + 1));
					else
						diveTypeText = "- ??? -";
				}

				return diveTypeText;

			} else if (key.equalsIgnoreCase("gas_type")) {

				if (gasTypeIndex != this.dive.getGasType()) {
					gasTypeIndex = this.dive.getGasType();
					// Indexes 0..3 map to gastype.1..4.
					if (gasTypeIndex >= 0 && gasTypeIndex < 4)
						gasTypeText = bundle.getString("diveEditDlg.gastype."
								+ (gasTypeIndex + 1));
					else
						gasTypeText = "- ??? -";
				}

				return gasTypeText;

			} else if (key.equalsIgnoreCase("gas_o2")) {
				// A percentage of -1 means unset and is shown as 0.
				return this.dive.getOxygenPercent() == -1 ? 0 : this.dive
						.getOxygenPercent();

			} else if (key.equalsIgnoreCase("gas_n2")) {
				return this.dive.getNitrogenPercent() == -1 ? 0 : this.dive
						.getNitrogenPercent();

			} else if (key.equalsIgnoreCase("gas_he")) {
				return this.dive.getHeliumPercent() == -1 ? 0 : this.dive
						.getHeliumPercent();

			} else if (key.equalsIgnoreCase("gas_string")) {
				int heliumPercent = this.dive.getHeliumPercent() == -1 ? 0 : this.dive
						.getHeliumPercent();
				int nitrogenPercent = this.dive.getNitrogenPercent() == -1 ? 0 : this.dive
						.getNitrogenPercent();
				int oxygenPercent = this.dive.getOxygenPercent() == -1 ? 0 : this.dive
						.getOxygenPercent();
				// For example, O2 32, N2 68 and He -1 give "32% O2 - 68% N2 - 0% He".
				return String.format("%d%% O2 - %d%% N2 - %d%% He", oxygenPercent, nitrogenPercent, heliumPercent);

			} else if (key.equalsIgnoreCase("gas_tank_type")) {

				if (tankTypeIndex != this.dive.getTankType()) {
					tankTypeIndex = this.dive.getTankType();
					// Only indexes 0..2 are valid for tank types.
					if (tankTypeIndex >= 0 && tankTypeIndex < 3)
						tankTypeText = bundle.getString("diveEditDlg.tanktype."
								+ (tankTypeIndex + 1));
					else
						tankTypeText = "- ??? -";
				}
				return tankTypeText;

			} else if (key.equalsIgnoreCase("gas_tank_size"))
				return Double.isNaN(this.dive.getTankSize()) ? 0
						: this.dive.getTankSize();

			else if (key.equalsIgnoreCase("gas_pressure_start"))
				return Double.isNaN(this.dive.getStartPressure()) ? 0
						: this.dive.getStartPressure();

			else if (key.equalsIgnoreCase("gas_pressure_end"))
				return Double.isNaN(this.dive.getEndPressure()) ? 0
						: this.dive.getEndPressure();

			else if (key.equalsIgnoreCase("gas_pressure_used")) {

				// The three gas keys share gasStamp, so the first of them recomputes for all.
				// Values change only when the created-millis stamp changes.
				if (gasStamp != this.dive.getCreatedMillis()) {
					gasStamp = this.dive.getCreatedMillis();
					computeGasUsage();
				}

				return pressureUsed;
			} else if (key.equalsIgnoreCase("gas_volume_used")) {

				if (gasStamp != this.dive.getCreatedMillis()) {
					gasStamp = this.dive.getCreatedMillis();
					computeGasUsage();
				}

				return volumeUsed;

			} else if (key.equalsIgnoreCase("gas_used_string")) {

				if (gasStamp != this.dive.getCreatedMillis()) {
					gasStamp = this.dive.getCreatedMillis();
					computeGasUsage();
				}

				return String.format("%.2f Liter / %.2f bar", volumeUsed,
						pressureUsed);

			} else if (key.equalsIgnoreCase("suit_type")) {

				if (suitTypeIndex != this.dive.getSuitType()) {
					suitTypeIndex = this.dive.getSuitType();
					// Only indexes 0..2 are valid for suit types.
					if (suitTypeIndex >= 0 && suitTypeIndex < 3)
						suitTypeText = bundle
								.getString("diveEditDlg.suittype."
										+ (suitTypeIndex + 1));
					else
						suitTypeText = "- ??? -";
				}

				return suitTypeText;

			} else if (key.equalsIgnoreCase("lead_weight"))
				return Double.isNaN(this.dive.getWeightKg()) ? 0
						: this.dive.getWeightKg();

			else if (key.equalsIgnoreCase("dive_buddy")) {

				// Rebuilt only when the stamp changes. Each found buddy adds " first  last" and a
				// newline; ids not found are skipped, and no ids gives "".
				if (buddyStamp != this.dive.getCreatedMillis()) {
					this.buddyStamp = this.dive.getCreatedMillis();

					long[] ids = this.dive.getBuddyIds();
					this.buddyText = "";
					if (ids != null && ids.length > 0) {
						Link buddy;

						for (int i = 0; i < ids.length; i++) {
							buddy = buddyRepo.findById(ids[i]);
							if (buddy != null)
								this.buddyText += String.format(" %s  %s\n",
										buddy.getFirstName(), buddy.getLastName());
						}
					}
				}
				return this.buddyText;

			} else if (key.equalsIgnoreCase("comment")) {

				String value = dive.getComment();
				// A missing comment prints as empty text rather than -Error-.
				return value == null ? "" : value;
			}

		} catch (Exception ex) {
			// An exception in any branch is logged with its key and yields null.
			Logger.getLogger(System.getProperty("Application.logger.name"))
					.log(Level.WARNING,
							"Error in dataStringGeneratorDive:getValue("
									+ key + "):\n" + ex.getMessage());
		}
		return null;
	}

	/**
	 * NaN inputs count as 0. Pressure used is start minus end, clamped at 0, and volume is that
	 * pressure times the tank size. For example, 200 bar start, 50 bar end and a 12 l tank give
	 * 150 bar and 1800 l.
	 */
	private void computeGasUsage() {

		double size = Double.isNaN(this.dive.getTankSize()) ? 0 : this.dive
				.getTankSize();
		double start = Double.isNaN(this.dive.getStartPressure()) ? 0 : this.dive
				.getStartPressure();
		double end = Double.isNaN(this.dive.getEndPressure()) ? 0 : this.dive
				.getEndPressure();

		if (start < end || start == end)
			this.pressureUsed = 0;
		else
			this.pressureUsed = start - end;

		if (size == 0)
			this.volumeUsed = 0;
		else
			this.volumeUsed = this.pressureUsed * size;
	}

	public final java.awt.image.BufferedImage xmlGetImage(String key) {

		// Both image keys refresh the place cache first and give null when no place or flag is
		// available.
		if (key.equalsIgnoreCase("dive_place_picture")) {
			updateDivePlace();
			return placeImage;

		} else if (key.equalsIgnoreCase("dive_place_country_flag")) {
			updateDivePlace();
			return flagImage;
		}
		return null;
	}

	public final void xmlDraw(String key, String format,
			java.awt.Graphics2D graphics, double lenX, double lenY) {
	}

	/**
	 * Keys have the form base_n with n from 1 to 15. For example, "activity_ba_3" tests bit 2
	 * (value 4) of the basic mask and takes its label from bundle key cb_x3_ba_3. "activity_ud_n"
	 * takes its label from activity type item n-1 and tests bit n-1 of the user mask.
	 */
	public final checkboxData xmlCheckBox(String key) {

		int pos = key.lastIndexOf("_");
		// A key with no underscore or a trailing underscore gives null.
		if (pos == -1 || pos >= key.length() - 1)
			return null;
		String base = key.substring(0, pos);
		String code = key.substring(pos + 1);

		try {
			int index = Integer.parseInt(code);

			if (index > 0 && index < 16) {
				if (base.equalsIgnoreCase("activity_ba")) {
					boolean flag = isBitSet(this.dive.getBasicActivities(), index - 1);
					return new checkboxData(bundle.getString("diveEditDlg.cb_x3_ba_" + index + ".text"), flag);

				} else if (base.equalsIgnoreCase("activity_ud")) {

					Bookmark item = activityTypes.getItem(index - 1);
					boolean flag = isBitSet(this.dive.getUserActivities(), index - 1);
					return new checkboxData(item.getText(), flag);
				}
			}

		} catch (Exception ex) {
		}
		// An unknown base, an index outside 1..15, a non-numeric suffix or any exception gives a
		// checked box labelled with the key itself.
		return new checkboxData(key, true);
	}

	/**
	 * For example, value 5 (binary 101) gives true for bitPos 2 and false for bitPos 1.
	 */
	private static boolean isBitSet(long value, int bitPos) {

		if (((value >> bitPos) & 0x01) == 0x01)
			return true;
		else
			return false;
	}

	private void updateDivePlace() {

		try {
			// Without a loader, the cached place fields are left as they are.
			if (this.placeLookup == null)
				return;

			// Skips loading when the held record matches the dive's place id and its
			// created-millis stamp.
			if (this.placeRecord.getId() != -1
					&& this.placeId == this.dive.getDivePlaceId()
					&& this.diveStamp == this.dive.getCreatedMillis())
				return;

			// If the load fails or finds no place, all place fields and both markers are cleared,
			// so the next call tries again.
			int result = this.placeLookup.loadDivePlace(this.placeRecord, this.dive.getDivePlaceId());
			if (result != DbConnection.OK
					|| this.placeRecord.getId() == -1) {

				this.placeId = -1;
				this.diveStamp = -1;
				this.placeName = null;
				this.placeImage = null;
				this.flagImage = null;
				this.countryCode = null;
				this.countryName = null;
				return;
			}

			this.diveStamp = this.dive.getCreatedMillis();
			this.placeId = this.placeRecord.getId();
			this.placeName = this.placeRecord.getName();
			this.placeImage = this.placeRecord.getPhoto();

			// If the country is not found, its code, name and flag are cleared, while the place
			// name and photo are kept.
			Country country = countryRegistry.find(this.placeRecord.getCountryCode());
			if (country == null) {
				this.countryCode = null;
				this.countryName = null;
				this.flagImage = null;
			} else {
				this.countryCode = country.getCode();
				this.countryName = country.getName();

				ImageIcon icon = country.getFlag();
				if (icon == null)
					this.flagImage = null;
				else {
					// The flag icon is painted onto an ARGB buffer of the icon's size to give a
					// BufferedImage.
					this.flagImage = new BufferedImage(icon.getIconWidth(),
							icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
					Graphics flagGraphics = this.flagImage.getGraphics();
					flagGraphics.drawImage(icon.getImage(), 0, 0, null);
					flagGraphics.dispose();
				}
			}

		} catch (Exception ex) {
			Logger.getLogger(System.getProperty("Application.logger.name"))
					.log(Level.WARNING,
							"Error in dataStringGeneratorDive:setLastDivePlaceName():\n"
									+ ex.getMessage());
			// Clears the same state as a failed load, so the next call reloads.
			this.diveStamp = -1;
			this.placeId = -1;
			this.placeName = null;
			this.placeImage = null;
			this.flagImage = null;
			this.countryCode = null;
			this.countryName = null;
		}
	}

	/**
	 * Passing null turns place loading off; already cached place values are kept.
	 */
	public final void setPlaceLookup(DbConnection placeLookup) {
		this.placeLookup = placeLookup;
	}
}
