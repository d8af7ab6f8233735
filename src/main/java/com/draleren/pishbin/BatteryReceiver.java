package com.draleren.pishbin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Copies battery extras into Update and pushes a widget update on each ACTION_BATTERY_CHANGED.
 */
class BatteryReceiver extends BroadcastReceiver {
    final Update update;

    BatteryReceiver(Update update) {
        this.update = update;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {

            update.batteryPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            update.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // Buckets the level by tens: 0–9 gives 1, 45 gives 5, 100 gives 11. A missing level
            // (-1) also gives 1.
            int parts = update.batteryLevel / 10 + 1;

            update.batteryTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            // The extra is in tenths of a degree Celsius, so 312 becomes 31 (truncated). A missing
            // value (-1) becomes 0.
            update.batteryTemp = update.batteryTemp / 10;
            update.batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);


            // When plugged in, it redraws only when the ten-step bucket changes and resets
            // shownLevel so the first unplugged event redraws. When unplugged, it redraws when the
            // exact level changes and resets batteryParts. Any other event only refreshes the
            // text.
            if (!(update.batteryPlugged == 0) && !(parts == update.batteryParts)) {
                update.shownLevel = -1;
                update.batteryParts = parts;
                update.batteryUpdate = 1;
                update.pushWidgetUpdate();

            } else if ((update.batteryPlugged == 0) && !(update.batteryLevel == update.shownLevel)) {
                update.batteryParts = -1;
                update.shownLevel = update.batteryLevel;
                update.batteryLevelUpdate = 1;
                update.pushWidgetUpdate();

            } else {
                update.batteryTextUpdate = 1;
                update.pushWidgetUpdate();

            }
        }
    }
}
