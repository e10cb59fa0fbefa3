package com.garvevo.mobilesdk.commons.utils;

import java.math.BigDecimal;

/**
 * Writes numbers as plain decimal strings, independent of the locale: 9.99 gives "9.99", 10.0
 * gives "10".
 */
public final class NumberConverter {

    private NumberConverter() {
    }

    public static String convert(double number) {
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }
}
