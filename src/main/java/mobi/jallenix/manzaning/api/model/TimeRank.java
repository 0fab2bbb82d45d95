/*
 * Stores a time range as two time-of-day strings, ini and end, in HH:mm:ss form, and converts
 * between those strings and hours, minutes or Date values. The setters accept either a ready-made
 * string or an hour and minute that are formatted into that form. The hour and minute getters
 * parse the strings again through getDate on every call. getRankDates builds on those getters to
 * place both times on the current day.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Model  class for TimeRank.
 *
 */

public class TimeRank implements Parcelable {
	/**
	 * Both start as null, so getStringFormat on a fresh instance yields "null-null".
	 */
	String ini = null;
	String end = null;

	public TimeRank(){}

	/*
			Parcelable mgmt.
		 */
	protected TimeRank(Parcel in) {
		ini = in.readString();
		end = in.readString();
	}

	public static final Creator<TimeRank> CREATOR = new Creator<TimeRank>() {
		@Override
		public TimeRank createFromParcel(Parcel in) {
			return new TimeRank(in);
		}

		@Override
		public TimeRank[] newArray(int size) {
			return new TimeRank[size];
		}
	};

	public String getStringFormat(){
		return ini + "-" + end;
	}

	public String getStringDisplayFormat(){
		// Avoid null pointers
		if(ini != null && end != null){
			// Keeps only hours and minutes; for example "09:30:00" and "18:00:00" give
			// "09:30-18:00". Each string must be at least five characters long.
			return ini.substring(0, 5) + "-" + end.substring(0, 5);
		}
		return "";
	}
	public int getStartHour(){
		Calendar mCalendar = getDate(ini);
		return mCalendar.get(Calendar.HOUR_OF_DAY);
	}
	public int getStartMinute(){
		Calendar mCalendar = getDate(ini);
		return mCalendar.get(Calendar.MINUTE);
	}
	public int getEndHour(){
		Calendar mCalendar = getDate(end);
		return mCalendar.get(Calendar.HOUR_OF_DAY);
	}
	public int getEndMinute(){
		Calendar mCalendar = getDate(end);
		return mCalendar.get(Calendar.MINUTE);
	}

	/**
	 * Parses a time-of-day string into a Calendar. Only the hour and minute fields are meaningful,
	 * because the parsed Date falls on the epoch day. For a null or malformed string, parsing
	 * fails and the calendar keeps the current time.
	 */
	public Calendar getDate(String date){
		Calendar mDatecal = Calendar.getInstance();
		try {
			SimpleDateFormat ft = new SimpleDateFormat ("HH:mm:ss");
			Date mDate = ft.parse(date);
			mDatecal.setTime(mDate);
			mDatecal.set(Calendar.SECOND, 0);

		}catch (Exception e){}

		return mDatecal;
	}

	public String getTimeIni() {
		return ini;
	}

	public void setTimeIni(String ini) {
		this.ini = ini;
	}

	/**
	 * Set TimeIni value from an hour and a minute.
	 * @param hour
	 * @param minute
     */
	public void setTimeIni(int hour, int minute) {
		SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		// For example, hour 9 and minute 5 produce "09:05:00". The lenient Calendar rolls
		// out-of-range values over, so hour 24 with minute 5 gives "00:05:00".
		setTimeIni(mFormat.format(cal.getTime()));
	}

	/**
	 * Set TimeEnd value from an hour and a minute.
	 * @param hour
	 * @param minute
	 */
	public void setTimeEnd(int hour, int minute) {
		SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		setTimeEnd(mFormat.format(cal.getTime()));
	}

	public String getTimeEnd() {
		return end;
	}

	public void setTimeEnd(String end) {
		this.end = end;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(ini);
		parcel.writeString(end);
	}

	/**
	 * Return Open and Close dates.
	 * @return
     */
	public Pair<Date, Date> getRankDates() {
		// Starts from the current moment so the result carries today's date, then overwrites the
		// time fields.
		Calendar calOpen = new GregorianCalendar();
		calOpen.setTime(new Date());
		calOpen.set(Calendar.HOUR_OF_DAY, getStartHour());
		calOpen.set(Calendar.MINUTE, getStartMinute());
		calOpen.set(Calendar.SECOND, 0);
		calOpen.set(Calendar.MILLISECOND, 0);

		Calendar calClosed = new GregorianCalendar();
		calClosed.setTime(new Date());
		calClosed.set(Calendar.HOUR_OF_DAY, getEndHour());
		calClosed.set(Calendar.MINUTE, getEndMinute());
		calClosed.set(Calendar.SECOND, 0);
		calClosed.set(Calendar.MILLISECOND, 0);

		// Both dates fall on today, so a range that ends past midnight yields a close time earlier
		// than its open time.
		return new Pair<>(calOpen.getTime(), calClosed.getTime());
	}
}
