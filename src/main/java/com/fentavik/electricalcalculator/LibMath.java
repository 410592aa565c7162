package com.fentavik.electricalcalculator;

public class LibMath {

/**
 * Rounds half up by flooring the scaled value and adding 1 when the fraction is at least 0.5.
 * Example: 3.14159 at precision 2 becomes 314.159, then 314, then 3.14; -2.7 at precision 0
 * becomes -3. Precision must stay at most 9 so that 10^precision fits in an int. The scaled value
 * must also fit in an int.
 */
private static float _round (float value, int precision) {
    int scale = (int) Math.pow(10, precision);
    float value_integer = value * scale;
    int value_integer_big = (int) Math.floor(value_integer);
    float value_decimal = value_integer - value_integer_big;
    value = value_integer_big;
// add 1 to value
    if (value_decimal >= 0.5f) value = value+1;
    value = value / scale;
    return value;
}
/**
 * A negative precision rounds to tens, hundreds and so on. Example: 1234 at precision -2 becomes
 * 12.34, then 12, then 1200.
 */
public static float round(float value, int precision) {
    // round the decimal part
    if (precision >= 0) {
        value = _round(value, precision);
    } else {
// round to nearest integer - same logic, just different precision
    int power_of_ten = (int) Math.pow(10, -1 * precision);
// value = value / 1000 => 122.1256
     value = value / power_of_ten;
// round value like 122.1256 => 122_rounded
     value = _round(value, 0);
// mulitple the rounded value => 122_rounded * 1000 = 122000
     value = value * power_of_ten;
 }
    return value;
}

/**
 * This double overload follows the same rule as the float one and returns a float.
 */
private static float _round (double value, int precision) {
    int scale = (int) Math.pow(10, precision);
    double value_integer = value * scale;
    int value_integer_big = (int) Math.floor(value_integer);
    double value_decimal = value_integer - value_integer_big;
     value = value_integer_big;
// add 1 to value
     if (value_decimal >= 0.5) value = value+1;
     return (float)value / scale;
}
public static float round(double value, int precision) {
    // round the decimal part
    if (precision >= 0) {
        value = _round(value, precision);
    } else {
        // round to nearest integer - same logic, just different precision
        int power_of_ten = (int) Math.pow(10, -1 * precision);
        // value = value / 1000 => 122.1256
        value = value / power_of_ten;
        // round value like 122.1256 => 122_rounded
        value = _round(value, 0);
        // mulitple the rounded value => 122_rounded * 1000 = 122000
        value = value * power_of_ten;
    }
    return (float)value;
}}
