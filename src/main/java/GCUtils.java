import java.text.DecimalFormat;

/**
 * a set of static utilities
 */

  public class GCUtils{
    
      /**
       * format an int according to pattern pat
       * @param value int
       * @param pat String
       * @return String
       */
      public static String fmtInt (int value, String pat){
        // The pattern uses the default locale's symbols, so the grouping separator depends on the
        // locale.
        DecimalFormat decimalFormat = new DecimalFormat(pat);
        return decimalFormat.format(value);
      }

      /**
       * format an long according to pattern pat
       * @param value long
       * @param pat String
       * @return String
       */
      public static String fmtLong (long value, String pat){
        DecimalFormat decimalFormat = new DecimalFormat(pat);
        return decimalFormat.format(value);
      }

      /**
       * format a double according to pattern pat
       * @param d double
       * @param pat String
       * @return String
       */
      public static String fmtDouble (double d, String pat){
        // DecimalFormat rounds half-even. With "#,##0", 2.5 prints as "2" and 1234567.5 as
        // "1,234,568".
        DecimalFormat decimalFormat = new DecimalFormat(pat);
        return decimalFormat.format(d);
      }

      
      /**
      * formats sec in h,m,s
      * @param secs int
      * @return String
      */
      public static String describeSecs(int secs){
        // Under 60 seconds, negatives included, the result is the empty string.
        String ret="";
        int rematt = secs;
        if (secs < 60) return ret;
        if (secs >=3600){
            int nh = secs / 3600;
            ret += nh+" h,";
            rematt= secs - nh * 3600;
        }
        // For example, 3725 gives "1 h,2 m,5 s" and 3600 gives "1 h,0 m,0 s".
        int nm = rematt / 60;
        ret += nm+ " m,";
        rematt = rematt - nm * 60;
        ret += rematt + " s";
        return ret;
      }

}
