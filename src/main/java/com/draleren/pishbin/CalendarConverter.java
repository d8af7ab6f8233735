/*
 * Converts a Gregorian year, month and day into a Persian date string of the form "dayName
 * year/MM/dd". It builds a "y-m-d" text, parses it into a Date, and reads the year, month, day and
 * day name from a PersianCalendar built on that Date.
 */
package com.draleren.pishbin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarConverter {

   public static String toPersianDate(int year, int month , int day  ){

       String persianDate="";
      // Month and day are not zero-padded here: 2020, 3, 5 becomes "2020-3-5". The numeric "MM"
      // and "dd" fields of SimpleDateFormat still parse single digits.
      String dateString = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
      try {
         Date date = dateFormat.parse(dateString);
         Locale l;

         l = new Locale("en_US");

         CalendarConverter converter = new CalendarConverter();
         PersianCalendar pc = new PersianCalendar(converter, date);

         String y = String.valueOf(pc.year);
         String shamsiMonth = String.format(l, "%02d", pc.month);
         String shamsiDay = String.format(l, "%02d", pc.day);

         // Month and day are padded to two digits and the year is not, so month 1, day 7 gives "…
         // 1399/01/07".
         persianDate = pc.dayName + " " + y + "/" + shamsiMonth + "/" + shamsiDay;
      }
      catch (ParseException e) {
         e.printStackTrace();
      }

      // If parsing throws, the exception is only printed and the caller receives the empty string.
      return persianDate;
   }

}
