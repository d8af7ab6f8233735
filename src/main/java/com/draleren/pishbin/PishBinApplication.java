/*
 * Holds fixed counts and identifier strings as instance fields, plus one static MediaPlayer slot.
 * HelpFragment reads helpTopicCount (11) to size its help title list and its per-row animation
 * flags.
 */
package com.draleren.pishbin;

import android.app.Application;
import android.media.MediaPlayer;

public class PishBinApplication extends Application {
    public int helpTopicCount = 11;
    public static MediaPlayer player = null;
    public int saleTitleCount = 5;
    public int fiveCount = 5;
    public String pishBinId1 = "PishBinID1";
    public String pishBinId2 = "PishBinID2";
    public String pishBinId3 = "PishBinID3";
    public String pishBinId4 = "PishBinID4";
    public String pishBinId5 = "PishBinID5";
    public int pillarCount = 10;
    public int ratingScale = 6;
    public int sevenCount = 7;
    public int fontCount = 6;
    public int slotCount = 28;
    public int settingCount = 10;
}
