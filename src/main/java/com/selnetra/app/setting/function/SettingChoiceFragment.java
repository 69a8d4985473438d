/*
 * Builds a single-choice list in the host activity from the subclass's labels and values and
 * checks the entry whose value equals current(). Every tap passes the tapped value to store().
 * Unlike the activity version it neither closes nor sets a result, so each of several picks in a
 * row gets stored.
 */
package com.selnetra.app.setting.function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/** A settings sub-page that offers a list of choices and stores the one picked. */
abstract class SettingChoiceFragment extends Fragment {
    protected abstract String[] labels();

    protected abstract int[] values();

    protected abstract int current();

    protected abstract void store(int value);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int[] values = values();
        ListView list = new ListView(getActivity());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, labels()));
        for (int i = 0; i < values.length; i++) {
            if (values[i] == current()) list.setItemChecked(i, true);
        }
        // The tapped position indexes values, so labels() and values() must have the same length
        // and order.
        list.setOnItemClickListener((parent, view, position, id) -> store(values[position]));
        return list;
    }
}
