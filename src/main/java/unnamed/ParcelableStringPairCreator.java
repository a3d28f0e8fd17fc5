/*
 * Reads a zzk object from a SafeParcel-format parcel. validateObjectHeader returns the position
 * where the object ends, and the loop reads field headers up to that point. Field 2 fills the
 * first string, field 3 the second, and any other field is skipped by its size. ensureAtEnd then
 * checks that reading stopped exactly at the end. A field that is absent leaves its string null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.crash.zzk;

public final class ParcelableStringPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int x = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        String firstValue = null;
        String secondValue = null;
        while (parcel.dataPosition() < x) {
            int header = parcel.readInt();
            // The low 16 bits of the header are the field id. The full header is still passed on,
            // because the reader uses it to find the field's size.
            int fieldId = 0xffff & header;
            switch (fieldId) {
                case 2:
                    firstValue = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    secondValue = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, x);
        return new zzk(firstValue, secondValue);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array factory that Parcelable.Creator requires, typed as zzk to match createFromParcel.
        return new zzk[i];
    }
}
