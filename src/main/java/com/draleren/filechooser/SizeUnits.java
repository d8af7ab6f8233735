/*
 * Picks a binary unit by thresholds: sizes below 1024 bytes stay in B, then come KB and MB, and GB
 * covers everything from 1073741824 up, since there is no larger unit.
 */
package com.draleren.filechooser;

import java.math.BigDecimal;

public class SizeUnits {
    public static SizeUnit forSize(long size) {
        SizeUnit sizeUnit = new SizeUnit();
        if (size < 1024L) {
            sizeUnit.divisor = new BigDecimal(1);
            sizeUnit.suffix = "B";
        } else if (size < 1048576L) {
            sizeUnit.divisor = new BigDecimal(1024L);
            sizeUnit.suffix = "KB";
        } else if (size < 1073741824L) {
            sizeUnit.divisor = new BigDecimal(1048576L);
            sizeUnit.suffix = "MB";
        } else {
            sizeUnit.divisor = new BigDecimal(1073741824L);
            sizeUnit.suffix = "GB";
        }
        return sizeUnit;
    }
}
