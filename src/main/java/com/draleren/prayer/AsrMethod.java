/*
 * Supplies the shadow factor PrayerTimes.asrTime adds when finding Asr; JAFARI uses 1.
 */
package com.draleren.prayer;

/**
 * Asr juristic method: Asr is when an object's shadow is its noon shadow plus this many times
 * its length.
 */
public enum AsrMethod {
    JAFARI(1);

    final int shadowFactor;

    AsrMethod(int shadowFactor) {
        this.shadowFactor = shadowFactor;
    }
}
