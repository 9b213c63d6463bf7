/*
 * Stand-in for the commercial de.javasoft.swing.DateComboBox (JSuite), which no
 * registry serves: an editable combo box whose text is a date in the medium
 * DateFormat of the default locale. It has no calendar popup.
 */
package de.javasoft.swing;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JComboBox;

public class DateComboBox extends JComboBox<String> {

    private final DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);

    public DateComboBox() {
        setEditable(true);
        setDate(new Date());
    }

    /**
     * @return the date in the text, or null if there is none
     */
    public Date getDate() {
        try {
            return format.parse(String.valueOf(getEditor().getItem()).trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public void setDate(long millis) {
        setDate(new Date(millis));
    }

    /**
     * @param date the date to show, or null for none
     */
    public void setDate(Date date) {
        setSelectedItem(date == null ? "" : format.format(date));
    }

    public Popup getPopup() {
        return new Popup();
    }

    public static final class Popup {

        public MonthView getMonthView() {
            return new MonthView();
        }
    }

    public static final class MonthView {

        // there is no month view to zoom
        public void setZoomable(boolean zoomable) {
        }
    }
}
