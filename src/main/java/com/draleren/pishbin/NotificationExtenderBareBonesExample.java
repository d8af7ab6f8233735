/*
 * Runs for each OneSignal push the app receives. It saves the raw additional data in the "Prefs"
 * store and copies each known key into an extra, named after the key plus "_string", on an intent
 * for DralerenHelper. It then starts that activity unless the payload's type contains "default".
 * The method returns true exactly when it started the activity, and false otherwise.
 */
package com.draleren.pishbin;

import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Push extender that copies known keys of the notification's additional data into extras for
 * DralerenHelper. It then opens that activity unless the type contains "default".
 */
public class NotificationExtenderBareBonesExample extends com.onesignal.NotificationExtenderService {

    /**
     * Both are reassigned on every call to onNotificationProcessing, so they carry nothing from
     * one push to the next.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    // Forwards the notification's additional data to DralerenHelper unless its type contains "default".
    @Override
    protected boolean onNotificationProcessing(com.onesignal.OSNotificationReceivedResult receivedResult) {
        // This is the same private "Prefs" file that the azan services read and write.
        prefs = getSharedPreferences("Prefs", MODE_PRIVATE);
        editor = prefs.edit();
        // setPackage ties the intent to this app's own package, in addition to its explicit
        // DralerenHelper component.
        Intent myIntent = new Intent(getBaseContext(), DralerenHelper.class).setPackage(getBaseContext().getPackageName());
        // This stays empty unless "type" is read successfully, and the launch decision below
        // depends only on it.
        String type = "";

        try {
            // If the payload has no additional data, data.toString() below throws. The outer catch
            // then skips every extra, type stays "", and DralerenHelper is still started without
            // extras.
            JSONObject data = receivedResult.payload.additionalData;
            // The whole payload is kept as JSON text under "Alaki", and commit writes it
            // synchronously before any extra is copied.
            editor.putString("Alaki", data.toString());
            editor.commit();
            try {
                // Each key has its own try, so a failed read drops only that one extra. A missing
                // key is skipped by the has check, which leaves its extra absent rather than
                // empty.
                if (data.has("headertext")) myIntent.putExtra("headertext_string", data.getString("headertext"));
            } catch (Exception e) {}
            try {
                if (data.has("dialogtext")) myIntent.putExtra("dialogtext_string", data.getString("dialogtext"));
            } catch (Exception e) {}
            try {
                if (data.has("notificationtext")) myIntent.putExtra("notificationtext_string", data.getString("notificationtext"));
            } catch (Exception e) {}
            try {
                if (data.has("uri")) myIntent.putExtra("uri_string", data.getString("uri"));
            } catch (Exception e) {}
            try {
                if (data.has("type")) myIntent.putExtra("type_string", data.getString("type"));
                // This read runs even when "type" is absent. The exception is caught and type
                // stays "", so the activity still starts.
                type = data.getString("type");
            } catch (Exception e) {}
            try {
                if (data.has("iconlink")) myIntent.putExtra("iconlink_string", data.getString("iconlink"));
            } catch (Exception e) {}
            try {
                if (data.has("tricker")) myIntent.putExtra("tricker_string", data.getString("tricker"));
            } catch (Exception e) {}
            try {
                if (data.has("buttontext")) myIntent.putExtra("buttontext_string", data.getString("buttontext"));
            } catch (Exception e) {}
            try {
                if (data.has("ledcolor")) myIntent.putExtra("ledcolor_string", data.getString("ledcolor"));
            } catch (Exception e) {}
            try {
                if (data.has("color0")) myIntent.putExtra("color0_string", data.getString("color0"));
            } catch (Exception e) {}
            try {
                if (data.has("color1")) myIntent.putExtra("color1_string", data.getString("color1"));
            } catch (Exception e) {}
            try {
                if (data.has("color7")) myIntent.putExtra("color7_string", data.getString("color7"));
            } catch (Exception e) {}
            try {
                if (data.has("color9")) myIntent.putExtra("color9_string", data.getString("color9"));
            } catch (Exception e) {}
            try {
                if (data.has("setpackage")) myIntent.putExtra("setpackage_string", data.getString("setpackage"));
            } catch (Exception e) {}
            try {
                if (data.has("tx1r")) myIntent.putExtra("tx1r_string", data.getString("tx1r"));
            } catch (Exception e) {}
            try {
                if (data.has("tx1l")) myIntent.putExtra("tx1l_string", data.getString("tx1l"));
            } catch (Exception e) {}
            try {
                if (data.has("tx2r")) myIntent.putExtra("tx2r_string", data.getString("tx2r"));
            } catch (Exception e) {}
            try {
                if (data.has("tx2l")) myIntent.putExtra("tx2l_string", data.getString("tx2l"));
            } catch (Exception e) {}
            try {
                if (data.has("tx3r")) myIntent.putExtra("tx3r_string", data.getString("tx3r"));
            } catch (Exception e) {}
            try {
                if (data.has("tx3l")) myIntent.putExtra("tx3l_string", data.getString("tx3l"));
            } catch (Exception e) {}
            try {
                if (data.has("exptime")) myIntent.putExtra("exptime_string", data.getString("exptime"));
            } catch (Exception e) {}
        }
        catch (Exception e) {}
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP drops any
        // activities above an existing DralerenHelper in its task.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Worked cases: an absent type ("") starts the activity and returns true, and so does
        // "popup". "default", or any type containing it such as "nodefault", starts nothing and
        // returns false.
        boolean run = true;
        if (type.length() > 0) {
            if (type.contains("default")) run = false;
        }
        if (run) startActivity(myIntent);
        return run;
    }
}
