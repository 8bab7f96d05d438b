package br.com.cyteno.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A new SimpleDateFormat is built on each call because SimpleDateFormat is not thread-safe. All
 * parsing and formatting use the device default time zone and locale.
 */
public class UtilDate {

	/**
	 * Parse a String and get Date object
	 * @param string
	 * @return Date
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date getDateFromString(String string) throws Exception{
		
		Date date = null;

		// Null or empty input returns null; text that does not match throws ParseException.
		// Parsing is lenient by default, so out-of-range fields roll over instead of failing, and
		// any text after the matched part is ignored.
		if(string!=null && !string.isEmpty()){
		
			DateFormat oldFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			date = oldFormatter.parse(string);
		}
		
		return date;
	}
	
	/**
	 * Parse a String and get Date object
	 * @param string
	 * @param format
	 * @return Date
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date getDateFromString(String string, String format) throws Exception{
		
		Date date = null;

		if(string!=null && !string.isEmpty()){
		
			DateFormat oldFormatter = new SimpleDateFormat(format);
			date = oldFormatter.parse(string);
		}
		
		return date;
	}
	
	/**
	 * Parse a String and get Date object
	 * @param string
	 * @param format
	 * @return Date
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date getDateFromStringCustom(String string, String format) throws Exception{
		
		Date date = null;

		if(string!=null && !string.isEmpty()){
		
			DateFormat oldFormatter = new SimpleDateFormat(format);
			date = oldFormatter.parse(string);
		}
		
		return date;
	}
	
	/**
	 * Parse a Date and get String object
	 * @param date
	 * @return String
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getStringFromDate(Date date) throws Exception{
		
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		return df.format(date);
	}

	/**
	 * Parse a Date and get String object
	 * @param date
	 * @param format
	 * @return String
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getStringFromDate(Date date, String format) throws Exception{
		
		DateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}
	
	/**
	 * gera a string de data/hora para o qrcode
	 * @param date
	 * @return String
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getStringFromDateForQRCode(Date date) throws Exception{
		
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		return df.format(date);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getDateMillisecondsFromDateString(String dateString) {
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		Date formatDate = null;
		try {
			formatDate = df.parse(dateString);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Invalid date, expected dd/MM/yyyy: " + dateString, e);
		}
		// A parse failure has already thrown above, so formatDate is set here.
		String millisecondsString = String.valueOf(formatDate.getTime());
		
		return "/Date(" + millisecondsString + "-0300)/";
	}
	
	/**
	 * Get Date time value from milli seconds
	 * @param milliSeconds
	 * @param dateFormat
	 * @return String
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDateTimeFromMilliseconds(long milliSeconds, String dateFormat) {
		    // Create a DateFormatter object for displaying date in specified format.
		    SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		    // Create a calendar object that will convert the date and time value in milliseconds to date. 
		    Calendar calendar = Calendar.getInstance();
		    calendar.setTimeInMillis(milliSeconds);
		    return formatter.format(calendar.getTime());
	}
	
	/**
	 * Get dd/MM/yyyy from yyyy/MM/dd
	 * @param dateString
	 * @return String
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDateBRFormat(String dateString) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		Date formatDate;
		try {
			formatDate = df.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		// The same formatter is re-patterned to write the parsed date back out; unparseable input
		// returns an empty string instead.
		df.applyPattern("dd/MM/yyyy");
		return df.format(formatDate);
	}
	
	/**
	 * Get yyyy/MM/dd from dd/MM/yyyy
	 * @param dateString
	 * @return String
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDateYMDFormat(String dateString) {
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		Date formatDate;
		try {
			formatDate = df.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		df.applyPattern("yyyy/MM/dd");
		return df.format(formatDate);
	}
	
	/**
	 * True when date1 is on or after date2, to the millisecond; false if either is null.
	 */
	public static Boolean compareTwoDates(Date date1, Date date2){
		
		if(date1 != null && date2 != null){
			int retVal = date1.compareTo(date2);
			if(retVal > 0)
			{
				return true;
			}
			else if(retVal == 0)
			{
				return true;
			}
			return false;
		}
		else{
			return false;
		}
	}
	
	/**
	 * These compare calendar days only, because both sides are truncated to local midnight first.
	 * A null date throws.
	 */
	public static Boolean isGreaterThanDate(Date date1, Date date2){ 
		return getZeroTimeDate(date1).after(getZeroTimeDate(date2)) ? Boolean.valueOf(true) : Boolean.valueOf(false); 
	} 

	public static Boolean isLessThanDate(Date date1, Date date2){ 
		return getZeroTimeDate(date1).before(getZeroTimeDate(date2)) ? Boolean.valueOf(true) : Boolean.valueOf(false); 
	} 

	public static Boolean isEqualDate(Date date1, Date date2){
		return getZeroTimeDate(date1).compareTo(getZeroTimeDate(date2)) == 0 ? Boolean.valueOf(true) : Boolean.valueOf(false);
	}

	/**Check Same year of 2 Calendar objects
	  * @param c1, Calendar to be compared
	  * @param c2, Calendar to be compared
	  * @return boolean, true if c1 and c2 are of same year
	*/  
	public static boolean isDateYearSame(Calendar c1, Calendar c2) {  

		if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
			return true;
		} else {
			return false;
		}
	}

	public static Calendar dateToCalendar(Date date){
		Calendar cal = Calendar.getInstance(); 
		cal.setTime(date); 
		return cal;
	}

	/**
	 * Midnight of the same day in the device default time zone.
	 */
	public static Date getZeroTimeDate(Date date) { 
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTime(date); 
		calendar.set(Calendar.HOUR_OF_DAY, 0); 
		calendar.set(Calendar.MINUTE, 0); 
		calendar.set(Calendar.SECOND, 0); 
		calendar.set(Calendar.MILLISECOND, 0); 
		return calendar.getTime(); 
	}
	
}
