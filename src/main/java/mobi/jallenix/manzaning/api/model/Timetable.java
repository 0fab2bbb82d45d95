/*
 * Describes one schedule entry: a list of day strings, a first time range, an optional second
 * range and an all-day flag. hasLastRank and set24h null out the second range when it is
 * incomplete or no longer needed, while getLastRank recreates an empty one on demand. As a result,
 * date_end moves between null and an empty TimeRank depending on the order of calls. Both ranges
 * and the flag are parceled after the day list.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Timetable implements Parcelable {
    private ArrayList<String> days = new ArrayList<>();
    private TimeRank date_ini = new TimeRank();
    private TimeRank date_end = new TimeRank();
    private boolean is24h;

    public Timetable(){}

    public void addDay(String day){
        // Ignores null and duplicates, so days behaves as an ordered set: adding the same string
        // twice keeps one copy.
        if(day!=null && !days.contains(day))days.add(day);
    }

    public void removeDay(String day){
        // remove(Object) drops the matching string, and null is ignored.
        if (day != null && days.contains(day))days.remove(day);
    }

    public void clearDays(){days.clear();}

    public ArrayList<String> getDays() {
        return days;
    }

    public void setDays(ArrayList<String> days) {
        this.days = days;
    }

    public TimeRank getFirstRank() {
        return date_ini;
    }

    public void setDateIni(TimeRank date_ini) {
        this.date_ini = date_ini;
    }

    public TimeRank getLastRank() {
        // Never returns null: a cleared second range is replaced by a fresh, empty TimeRank.
        if(date_end == null) date_end = new TimeRank();
        return date_end;
    }

    public boolean hasLastRank(){
        // Each getLastRank call here is non-null, so the check reduces to both strings of the
        // second range being non-null and non-empty.
        boolean hasElements = getLastRank() != null && getLastRank().getTimeIni() != null && getLastRank().getTimeEnd() != null
                && getLastRank().getTimeIni().length() >0 && getLastRank().getTimeEnd().length() >0;

        // Nulls out an incomplete second range, so a later getLastRank returns a fresh, empty one.
        if(!hasElements) date_end = null;
        return hasElements;
    }

    public void setDateEnd(TimeRank date_end) {
        this.date_end = date_end;
    }

    /*
				Parcelable mgmt.
			 */
    protected Timetable(Parcel in) {
        days = in.createStringArrayList();
        date_ini = in.readParcelable(TimeRank.class.getClassLoader());
        date_end = in.readParcelable(TimeRank.class.getClassLoader());
        // Stored as 1 or 0, matching writeToParcel.
        is24h = in.readInt() == 1 ? true : false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(days);
        dest.writeParcelable(date_ini, flags);
        dest.writeParcelable(date_end, flags);
        dest.writeInt(is24h ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Timetable> CREATOR = new Creator<Timetable>() {
        @Override
        public Timetable createFromParcel(Parcel in) {
            return new Timetable(in);
        }

        @Override
        public Timetable[] newArray(int size) {
            return new Timetable[size];
        }
    };

    /**
     * Define if a set of schedules must be configured as an all day availability.
     * @param bool True if yes, false if not.
     */
    public void set24h(boolean bool){
        this.is24h = bool;
        // Turning all-day on discards any second range; turning it off leaves date_end as it is.
        if(is24h) date_end = null;
    }

    /**
     * Consult if a set of schedules have all day availability.
     * @return True if have, false if hasn't.
     */
    public boolean is24h() {
        // Also true when the second range is missing or incomplete, and the hasLastRank call may
        // set date_end to null as a side effect.
        return is24h || !hasLastRank();
    }
}
