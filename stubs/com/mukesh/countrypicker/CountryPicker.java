// Stand-in for the country picker library's CountryPicker: an androidx DialogFragment listing
// the platform's ISO countries (Locale.getISOCountries()) by display name. A tap calls
// onSelectCountry(name, isoCode, dialCode, flagDrawableResID); there is no dial-code table or
// flag art here, so it passes "" and 0. Views are built in code (a platform AlertDialog's item
// list).
package com.mukesh.countrypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class CountryPicker extends DialogFragment {

    private static final String TITLE = "dialogTitle";
    private CountryPickerListener listener;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle arguments = new Bundle();
        arguments.putString(TITLE, dialogTitle);
        picker.setArguments(arguments);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Locale[] countries = new Locale[Locale.getISOCountries().length];
        for (int i = 0; i < countries.length; i++) {
            countries[i] = new Locale("", Locale.getISOCountries()[i]);
        }
        final Collator collator = Collator.getInstance();
        Arrays.sort(countries, new Comparator<Locale>() {
            @Override
            public int compare(Locale a, Locale b) {
                return collator.compare(a.getDisplayCountry(), b.getDisplayCountry());
            }
        });
        String[] names = new String[countries.length];
        for (int i = 0; i < countries.length; i++) {
            names[i] = countries[i].getDisplayCountry();
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(getArguments().getString(TITLE))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSelectCountry(countries[which].getDisplayCountry(),
                                    countries[which].getCountry(), "", 0);
                        }
                    }
                })
                .create();
    }
}
