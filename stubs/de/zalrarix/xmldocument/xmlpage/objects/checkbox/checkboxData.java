/*
 * Stand-in for de.zalrarix.xmldocument.xmlpage.objects.checkbox.checkboxData, part of the maker's
 * report-document library, which is not in the tree and which no registry serves: the label and
 * state a generator returns for a checkbox of a document.
 */
package de.zalrarix.xmldocument.xmlpage.objects.checkbox;

public class checkboxData {

    private final String text;
    private final boolean checked;

    public checkboxData(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }
}
