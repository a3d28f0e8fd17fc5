package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.crash.zzk;

public final class ParcelableStringPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int x = ParcelFieldReader.readObjectEnd(parcel);
        String firstValue = null;
        String secondValue = null;
        while (parcel.dataPosition() < x) {
            int header = parcel.readInt();
            int fieldId = 0xffff & header;
            switch (fieldId) {
                case 2:
                    firstValue = ParcelFieldReader.readString(parcel, header);
                    break;
                case 3:
                    secondValue = ParcelFieldReader.readString(parcel, header);
                    break;
                default:
                    ParcelFieldReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelFieldReader.checkAtEnd(parcel, x);
        return new zzk(firstValue, secondValue);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzk[i];
    }
}
