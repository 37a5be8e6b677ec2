package com.yunos.voice.utils;

import java.util.Locale;

/**
 * Amounts as text with two decimal places, e.g. 12345 cents give "123.45".
 */
public class DecimalUtils {
    public static String keep2Decimal(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String divide100Keep2Decimal(double value) {
        return keep2Decimal(value / 100);
    }

    public static String divide1000Keep2Decimal(double value) {
        return keep2Decimal(value / 1000);
    }
}
