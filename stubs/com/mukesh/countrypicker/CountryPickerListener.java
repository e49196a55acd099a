// Stand-in for the country picker library's CountryPickerListener: told which country was
// tapped (no dial code or flag here: "" and 0).
package com.mukesh.countrypicker;

public interface CountryPickerListener {

    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
