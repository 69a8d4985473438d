/*
 * Lets the user pick one of nine printer slots and loads that slot's on state and address into the
 * toggle and the text field. On save it writes them back into the slot's PrinterSetting. Slots are
 * numbered from 1, so spinner position 0 is slot 1. The back button finishes without writing
 * anything.
 */
package com.selnetra.JDDD;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.selnetra.bean.PrinterSetting;
import com.selnetra.utils.CommonUtils;

/**
 * Switches a printer slot on or off and gives its address. Saving closes the screen with result
 * 22 when a printer is then active.
 */
public class SettingPrinterActivity extends JDDDActivity {
    public static final int RESULT_PRINTER_ACTIVE = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_printer);
        Spinner slot = findViewById(R.id.sp_printer_slot);
        ToggleButton on = findViewById(R.id.tBtn_printer_on);
        EditText ip = findViewById(R.id.et_printer_ip);
        String[] slots = new String[9];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = PrinterSetting.getDefaultName(i + 1);
        }
        slot.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, slots));
        slot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs each time the spinner selection changes, so switching slots replaces any
                // unsaved edits in the fields with the new slot's stored values.
                PrinterSetting printer = CommonUtils.getPrinterSetting(position + 1);
                on.setChecked(printer.isOn());
                ip.setText(printer.getPrinterIP());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            PrinterSetting printer = CommonUtils.getPrinterSetting(slot.getSelectedItemPosition() + 1);
            printer.setPrinterIP(ip.getText().toString().trim());
            printer.setOn(on.isChecked());
            // This is checked after the slot is written, so switching the last active printer off
            // leaves the result at the activity's default canceled code rather than 22.
            if (!PrinterSetting.getActivePrinters().isEmpty()) {
                setResult(RESULT_PRINTER_ACTIVE);
            }
            finish();
        });
    }
}
