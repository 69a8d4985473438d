/*
 * Builds a single-choice list from the labels and values a subclass supplies and checks the entry
 * whose value equals current(). On a tap it passes the tapped value to store(), sets resultCode()
 * and finishes. labels() and values() must have the same length and order, because the tapped
 * position indexes values.
 */
package com.selnetra.JDDD;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A settings screen that offers a list of choices: the one picked is stored and the screen
 * closes with its result code, so the screen that opened it shows the new choice.
 */
abstract class SettingChoiceActivity extends JDDDActivity {
    /** The choices' labels. */
    protected abstract int[] labels();

    /** The value stored for each choice. */
    protected abstract int[] values();

    protected abstract int current();

    protected abstract void store(int value);

    protected abstract int resultCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] labels = labels();
        int[] values = values();
        String[] texts = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            texts[i] = getString(labels[i]);
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, texts));
        for (int i = 0; i < values.length; i++) {
            // When no value equals current(), no entry is checked; when several do, single-choice
            // mode leaves only the last of them checked.
            if (values[i] == current()) list.setItemChecked(i, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            store(values[position]);
            setResult(resultCode());
            finish();
        });
        setContentView(list);
    }
}
