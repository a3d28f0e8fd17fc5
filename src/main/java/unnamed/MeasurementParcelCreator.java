/*
 * Rebuilds a zzcl from a Parcel that holds a run of tagged fields. readHeader gives the end
 * position of this object. The loop reads each field header and passes it to the ParcelReader call
 * for that field id, and finishHeader is called once the end is reached. Fields absent from the
 * parcel keep their defaults of 0, false or null.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.zzcl;

public final class MeasurementParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        long origin = 0;
        long offset = 0;
        String type = null;
        String name = null;
        String value = null;
        Bundle extras = null;
        String category = null;
        boolean isMulti = false;

        while (true) {
            int pos = parcel.dataPosition();
            // The loop stops at the end position from readHeader, so data after this object is not
            // read here.
            if (pos >= end) {
                break;
            }

            int header = parcel.readInt();
            // The field id is kept in the low 16 bits of the header.
            switch ((int) 65535 & header) {
                case 1:
                    origin = ParcelReader.readLong(parcel, header);
                    break;
                case 2:
                    offset = ParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    isMulti = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    type = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    name = ParcelReader.readString(parcel, header);
                    break;
                case 6:
                    value = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    extras = ParcelReader.readBundle(parcel, header);
                    break;
                case 8:
                    category = ParcelReader.readString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped instead of failing, so a parcel with extra field ids
                    // still parses.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.finishHeader(parcel, end);
        // Arguments follow field-id order from 1 to 8, with isMulti, id 3, in third place.
        return new zzcl(origin, offset, isMulti, type, name, value, extras, category);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed array for Parcelable array creation; every slot starts null.
        return new zzcl[size];
    }
}
