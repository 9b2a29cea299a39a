/**
 * Formats a number into a StringExpression from a format string made of an optional '-', a width,
 * an optional '+' and one conversion letter among d, o, x, X, e, E, f, F, g, G. The third argument
 * is the digit count after the point, capped at 14; a negative precision strips trailing zeros
 * instead of padding them. Integer conversions round first, e and f build their digits with long
 * arithmetic, and g picks between them by the decimal exponent. doPad then spaces the result out
 * to the width.
 */
public class PredefinedFormat extends PredefinedFunction {

  /**
   * Caps precision so pmul[precision+1] and the zeros slices stay inside their tables.
   */
  private static final int MAXPRECISION = 14;
  /**
   * pmul[i] is 10 to the power i, used to scale fractions and to detect rounding carries.
   */
  private static final long pmul[] = {1,10,100,1000,
         10000,100000,1000000,10000000,
        100000000,1000000000,10000000000L,
        100000000000L,1000000000000L,
        10000000000000L,100000000000000L,
        1000000000000000L,10000000000000000L,
        100000000000000000L,
        1000000000000000000L};
  private static final String zeros = "000000000000000000";

  public PredefinedFormat() {
    super("format",3);
  }

  private double log10 = Math.log(10.);

  public Expression evaluate() throws ExpressionException {
    double value = getDoubleArg(0);
    String format = getStringArg(1);
    long precision = getIntArg(2);
    boolean zpad = true;
    String sign = "";
    String osign = "";
    String pad = " ";
    String rpad = "";
    int len = 0;
    int n = 0;
    // Only the sign switches trimming on; the magnitude is still the digit count, e.g. -3 rounds
    // to 3 places then strips trailing zeros.
    if (precision < 0) {
      precision = -precision;
      zpad = false;
    }
    // A leading '-' moves the padding to the right, left-justifying the result.
    switch (n < format.length()? format.charAt(n) : ' ') {
      default:
        break;
      case '-':
        rpad = " ";
        pad = "";
        ++n;
    }
    while (n < format.length() && Character.isDigit(format.charAt(n)))
      len = 10*len+format.charAt(n++)-'0';
    switch (n < format.length()? format.charAt(n) : ' ') {
      default:
        break;
      case '+':
        sign = "+";
        n++;
        break;
    }
    char how;
    String s,fstr;
    long whole, mulfactor;
    long exponent;
    switch (how = (n < format.length()? format.charAt(n) : ' ')) {
      case 'd':
      case 'e':
      case 'E':
      case 'x':
      case 'X':
      case 'f':
      case 'F':
      case 'g':
      case 'G':
      case 'o':
        n++;
        break;
      default:
        throw new ExpressionException("Unknown conversion "+
         "\""+format+"\" in format");
    }
    if (len > 0 && pad.equals("") && rpad.equals(""))
      pad = " ";
    // Digits are built from the magnitude; osign keeps an explicit '+' to restore if the result
    // rounds to zero. Hex and octal keep the sign, so -1 with x prints ffffffffffffffff.
    if (how != 'x' && how != 'X' && how != 'o' &&
      value < 0) {
      osign = sign;
      sign = "-";
      value = -value;
    }
    if (precision > MAXPRECISION)
      precision = MAXPRECISION;
    switch (how) {
      case 'x':
      case 'X':
        whole = Math.round(value);
        s = Long.toHexString(whole);
        if (how == 'x')
          s = s.toLowerCase();
        else
          s = s.toUpperCase();
        return doPad(len,pad,sign+s,rpad);
      case 'o':
        whole = Math.round(value);
        return doPad(len,pad,sign+Long.toOctalString(whole),
          rpad);
      // Rounding works on the magnitude, so halves go away from zero, e.g. -2.5 gives -3.
      case 'd':
        whole = Math.round(value);
        return doPad(len,pad,sign+whole,rpad);
    }
    // For 0 the log is -Infinity, so exponent lands far below any range; g then picks e, whose
    // zero case prints 0 with padded decimals.
    exponent = (long)Math.floor(Math.log(value)/log10);
    // The log quotient can fall just below a whole number, e.g. 2.9999999999999996 for 1000.
    if (Math.pow(10,exponent+1) <= value)
      exponent++;
    if (how == 'g' || how == 'G') {
      // With precision 4 the fixed range is exponent -2 through 4, e.g. 12345 prints fixed and
      // 123456 in e form.
      if (exponent >= -precision/2 && exponent <= precision) {
        how = (how == 'g')? 'f' : 'F';
      } else {
        how = (how == 'g')? 'e' : 'E';
      }
    }
    if (how == 'e' || how == 'E') {
      // Get number to display in scientific notation
      if (value != 0) {
        // Scaling by 10^(precision-exponent) keeps precision+1 significant digits, e.g. 1234.5 at
        // precision 2 gives 123 and then 1.23e3.
        mulfactor = precision-exponent;
        whole = Math.round(value*Math.pow(10,mulfactor));
        // Rounding can carry to the next power of ten, e.g. 999.99 at precision 1 gives 100.
        if (whole >= pmul[(int)precision+1]) {
          whole /= 10;
          exponent++;
        }
      } else { // Special case for values of 0
        mulfactor = 0;
        whole = 0;
        exponent = 0;
      }
      if (whole == 0) {
        s = "0";
        sign = "";
      } else
        s = ""+whole;
      if (precision != 0) {
        if (s.length() > 1)
          s = s.substring(0,1)+"."+s.substring(1);
        else
          s = s+".";
        if (zpad) {
          if (s.length()-2 < precision)
            s = s+zeros.substring(0,(int)
              precision+2-s.length());
        } else
          s = dezero(s);
      }
      // An exponent of zero adds no suffix, e.g. 5 at precision 1 prints 5.0.
      if (exponent != 0)
        s = s+((how=='e')?"e":"E")+exponent;
    } else {
      String exp = "";
      // Above 10^14 the value is scaled down so the whole part fits a long, e.g. 1e20 prints
      // 100000000000000 with an e6 suffix.
      if (exponent > MAXPRECISION) {
        exponent -= MAXPRECISION;
        value /= Math.pow(10,exponent);
        exp = ((how=='f')?"e":"E")+exponent;
      } else
        exponent = 0;
      whole = (long)Math.floor(value);
      double fract = value-whole;
      if (fract == 0)
        fstr = "0";
      else {
        fract = (double)Math.round(pmul[(int)precision]*fract)/
            pmul[(int)precision];
        if (fract >= 1)
          fract -= 1.0;
        // Adding 1 keeps Double.toString out of scientific notation for small fractions; dropping
        // the leading "1." leaves the digits, e.g. 0.05 gives "05".
        fstr = ""+(1+fract);
        fstr = fstr.substring(2);
      }
      // Recomputed from the rounded fraction so a carry lifts the whole part, e.g. 2.996 at
      // precision 2 leaves fraction 0 and prints 3.00.
      whole = Math.round(value-fract);
      if (fstr.length() > precision)
        fstr = fstr.substring(0,(int)precision);
      if (zpad) {
        if (fstr.length() < precision)
          fstr = fstr+
            zeros.substring(0,
              (int)(precision-fstr.length()));
        fstr = whole+"."+fstr;
      } else {
        fstr = whole+"."+fstr;
        fstr = dezero(fstr);
      }
      // A value that rounded to zero drops the minus sign, e.g. -0.001 at precision 2 prints 0.00.
      if (whole == 0 && fract == 0)
        sign = osign;
      // With no decimals only the whole part is shown, with no point; a zero result also drops any
      // e suffix.
      if (precision == 0)
        return (whole != 0)?
          doPad(len,pad,sign+whole+exp,rpad) : 
          doPad(len,pad,osign+"0",rpad);
      return doPad(len,pad,sign+fstr+exp,rpad); 
    }
    return doPad(len,pad,sign+s,rpad);
  }

  /**
   * Strips trailing zeros but keeps one digit after a point, e.g. "2.500" becomes "2.5" and
   * "3.000" becomes "3.0"; the scan never goes below index 1.
   */
  private String dezero(String s) {
    int n = s.length()-1;
    while (n > 1 && s.charAt(n) == '0') 
      n--;
    if (n != s.length()-1) {
      if (s.charAt(n) == '.')
        n++;
      if (n != s.length()-1)
        s = s.substring(0,n+1);
    }
    return s;
  }

  /**
   * Each pass adds left before and right after; one of them is empty, so each pass adds one space,
   * e.g. width 8 around "3.14" gives four spaces. A value as wide or wider is returned unchanged.
   */
  private Expression doPad(long size, String left,
    String value, String right) {
    int n = (int)(size - value.length());
    String r = value;
    while (n-- > 0)
      r = left+r+right;
    return new StringExpression(r);
  }
}
