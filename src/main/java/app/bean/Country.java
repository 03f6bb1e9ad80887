/*
 * Describes one country entry for a selectable list. Instances are built through the six-argument
 * constructor, with the phone code set separately. They travel between components as a Parcelable
 * that packs all seven strings into one array.
 */
package app.bean;

import c.c.a.c.ui.TextSource;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country of the country list: name, phone code (without "+"), abbreviation, display name and
 * the two search spellings.
 */
public class Country implements Parcelable, TextSource {
    private String name, code, abbr, displayName, nameSpell, codeSpell, phoneCode;

    public Country() {
    }

    public Country(String name, String code, String abbr, String displayName, String nameSpell, String codeSpell) {
        this.name = name;
        this.code = code;
        this.abbr = abbr;
        this.displayName = displayName;
        this.nameSpell = nameSpell;
        this.codeSpell = codeSpell;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getAbbr() { return abbr; }
    public String getDisplayName() { return displayName; }
    public String getNameSpell() { return nameSpell; }
    public String getCodeSpell() { return codeSpell; }

    /** The list sorts and groups countries by the spelling of their name. */
    @Override
    public String getLabel() { return nameSpell; }

    /**
     * The hint is the same name spelling as the label, not the code spelling.
     */
    @Override
    public String getHint() { return nameSpell; }
    public String getPhoneCode() { return phoneCode; }
    public void setPhoneCode(String phoneCode) { this.phoneCode = phoneCode; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array order is the wire format. createFromParcel reads positions 0 to 6 in this same
        // order, so a new field must be appended at the end in both places.
        dest.writeStringArray(new String[]{name, code, abbr, displayName, nameSpell, codeSpell, phoneCode});
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            String[] v = in.createStringArray();
            Country country = new Country(v[0], v[1], v[2], v[3], v[4], v[5]);
            // phoneCode is not a constructor argument, so it is set from index 6 directly. Null
            // strings come back as null because each array entry is written as a nullable string.
            country.phoneCode = v[6];
            return country;
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
