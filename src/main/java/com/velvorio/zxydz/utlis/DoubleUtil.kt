/*
 * Converts numbers between text, Double and Float and renders them with a bounded number of
 * decimal places. Most formatters take a Double's printed string or a numeric string and truncate
 * it toward zero with BigDecimal at a fixed scale. They then drop trailing zeros and print without
 * an exponent. Each fixed-scale method has a Double and a String overload, and format0 takes the
 * scale as a parameter. parseDouble falls back to 0.0 on bad input, while the BigDecimal paths
 * throw, and getStringByDigits rounds with String.format instead of truncating.
 */
package com.velvorio.zxydz.utlis

import java.math.BigDecimal
import java.util.Locale

object DoubleUtil {
    /**
     * Any parse failure, e.g. "abc", yields 0.0, so a real zero and bad input look the same to
     * callers; "NaN" and "Infinity" parse without error.
     */
    fun parseDouble(parserDouble:String):Double{
        return try {
            parserDouble.toDouble()
        }catch (e:Exception){
            0.0
        }
    }
    /**
     * A null d throws NullPointerException at the !!. Worked: 1.23456 truncates to 1.234 and
     * prints "1.234"; 2.5009 truncates to 2.500, loses its zeros and prints "2.5"; 5.0 prints "5"
     * with no decimal point.
     */
    fun format3Decimal(d: Double?): String {
        // A NaN or infinite d makes the BigDecimal constructor below throw NumberFormatException;
        // exponent forms such as 1.0E-5 parse fine.
        val str = d!!.toString() + ""
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(str)
        // ROUND_DOWN truncates toward zero, so -1.2349 gives -1.234 rather than -1.235.
        val s = greatRate.setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        // A whole result such as 5 or 100 has no point after stripTrailingZeros, and toPlainString
        // expands 1E+2 back to "100", so the else branch returns it as is.
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }
    /**
     * Keeps at most one decimal place (scale 1): 3.99 gives "3.9".
     */
    fun format2Decimal(d: Double?): String {
        // Going through the string keeps the value as Double prints it, so 0.7 gives "0.7";
        // BigDecimal(0.7) would hold the binary value just below 0.7 and truncate to 0.6.
        val str = d!!.toString() + ""
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(str)
        val s = greatRate.setScale(1, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }
    /**
     * Scale 2: 1.239 gives "1.23".
     */
    fun format12Decimal(d: Double?): String {
        val str = d!!.toString() + ""
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(str)
        val s = greatRate.setScale(2, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }
    /**
     * Scale 4: 0.123456 gives "0.1234".
     */
    fun format4Decimal(d: Double?): String {
        val str = d!!.toString() + ""
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(str)
        val s = greatRate.setScale(4, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }
    /**
     * Scale 8: 1.0E-5 from toString truncates to 0.00001000 and prints "0.00001", never in
     * exponent form.
     */
    fun formatDecimal(d: Double?): String {
        val str = d!!.toString() + ""
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(str)
        val s = greatRate.setScale(8, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }

    /**
     * Scale 6: 0.1234567 gives "0.123456".
     */
    fun formatDecimal6(d: Double?): String {
        val str = d!!.toString() + ""
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(str)
        val s = greatRate.setScale(6, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }

    /**
     * Scale 10, the finest of the fixed scales: 1.0/3 prints as 0.3333333333333333 and truncates
     * to "0.3333333333".
     */
    fun formatDecimal10(d: Double?): String {
        val str = d!!.toString() + ""
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(str)
        val s = greatRate.setScale(10, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }
    /**
     * The scale comes from the caller; zero drops the fraction (7.9 gives "7"), and a negative
     * scale truncates integer digits, e.g. -1 turns 127.5 into "120".
     */
    fun format0(d: Double?,scale:Int): String {
        val str = d!!.toString() + ""
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(str)
        val s = greatRate.setScale(scale, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }

    /**
     * String overload parses d directly, so no Double round trip is involved; text that is not a
     * decimal number throws NumberFormatException rather than falling back like parseDouble.
     */
    fun format3Decimal(d: String): String {
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(d)
        val s = greatRate.setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }
    /**
     * Scale 1, like its Double twin: "2.75" gives "2.7".
     */
    fun format2Decimal(d: String): String {
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(d)
        val s = greatRate.setScale(1, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }
    /**
     * Scale 2: "-0.019" truncates toward zero to "-0.01".
     */
    fun format12Decimal(d: String): String {
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(d)
        val s = greatRate.setScale(2, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }
    /**
     * Scale 4: "12.00009" truncates to 12.0000, strips to 12 and returns "12".
     */
    fun format4Decimal(d: String): String {
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(d)
        val s = greatRate.setScale(4, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }
    /**
     * Scale 8: "0.000000019" gives "0.00000001".
     */
    fun formatDecimal(d: String): String {
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(d)
        val s = greatRate.setScale(8, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }
    /**
     * Scale 6: "1e3" parses as 1E+3, and toPlainString prints it as "1000".
     */
    fun formatDecimal6(d: String): String {
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(d)
        val s = greatRate.setScale(6, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }
    /**
     * Digits beyond Double precision survive here: "0.12345678901234567" truncates to 0.1234567890
     * and prints "0.123456789".
     */
    fun formatDecimal10(d: String): String {
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(d)
        val s = greatRate.setScale(10, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }
    /**
     * Same steps as the Double format0 but with no null check; scale 0 on "-2.9" gives "-2".
     */
    fun format0(d: String,scale:Int): String {
        //bigDecimal 的 setScale()方法 = 舍去多余位，保留小数点后多少位
        //stripTrailingZeros()去掉后面的零，toPlainString()不使用科学记数法
        val greatRate = BigDecimal(d)
        val s = greatRate.setScale(scale, BigDecimal.ROUND_DOWN).stripTrailingZeros()
            .toPlainString()
        return if(s.contains(".")){
            val split = s.split(".")
            if(split[1].last()=='0'){
                split[0]+".0"
            }else{
                split[0]+"."+split[1]
            }
        }else{
            s
        }
    }
    /**
     * Parses through BigDecimal, so exponent text like "1e3" works and invalid text throws instead
     * of defaulting to 0.0.
     */
    fun forma(d: String): Double {
        return BigDecimal(d).toDouble()
    }
    /**
     * Float counterpart of forma; a magnitude beyond Float range becomes infinity.
     */
    fun formaf(d: String): Float {
        return BigDecimal(d).toFloat()
    }
    /**
     * Rounds half up instead of truncating and uses the device locale: 1.239 with 2 digits gives
     * "1.24", or "1,24" under a decimal-comma locale. Trailing zeros are kept, so 1.5 with 2
     * digits gives "1.50".
     */
    fun getStringByDigits(num: Double, digits: Int): String {
        return String.format(Locale.getDefault(), "%." + digits + "f", num)
    }
}
