/*
 * Pairs a divisor with the suffix shown after the divided size.
 */
package com.draleren.filechooser;

import java.math.BigDecimal;

public class SizeUnit {
    public BigDecimal divisor;
    public String suffix;
}
