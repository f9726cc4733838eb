// Stand-in for the countrycodeselector library (me.zheteng), not served by the registry: a dialog
// listing the countries with their calling codes; a tap reports the country to the listener
// (the caller dismisses). The intent's extras (list type, theme colour) are kept as the
// arguments; this stand-in shows one plain list either way.
package me.zheteng.countrycodeselector;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public class CountryCodeSelectorFragment extends DialogFragment {
    private OnCountrySelectListener mListener;

    public static CountryCodeSelectorFragment newInstance(Intent intent) {
        CountryCodeSelectorFragment fragment = new CountryCodeSelectorFragment();
        fragment.setArguments(intent.getExtras() == null ? new Bundle() : intent.getExtras());
        return fragment;
    }

    public void setOnCountrySelectListener(OnCountrySelectListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<Country> countries = CountryListManager.from(getContext()).getCountries();
        String[] rows = new String[countries.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = countries.get(i).getName() + "  +" + countries.get(i).getCode();
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onCountrySelect(countries.get(position));
                }
            }
        });
        return listView;
    }

    public interface OnCountrySelectListener {
        void onCountrySelect(Country country);
    }
}
