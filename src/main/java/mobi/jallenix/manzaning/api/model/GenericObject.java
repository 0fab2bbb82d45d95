/*
 * Provides an empty Parcelable base that writes nothing and reads nothing, so every subclass must
 * parcel all of its own fields.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericObject implements Parcelable
{
    /**
     * Package-private, so only classes in this package, subclasses included, can call it.
     */
    GenericObject()
    {
    }

    protected GenericObject (Parcel in)
    {
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @SuppressWarnings ("unused")
    public static final Creator<GenericObject> CREATOR = new Creator<GenericObject>()
    {
        @Override
        public GenericObject createFromParcel (Parcel in)
        {
            return new GenericObject(in);
        }

        @Override
        public GenericObject[] newArray (int size)
        {
            return new GenericObject[size];
        }
    };
}
