/*
 * Rebuilds a SavePasswordResult from a safe-parcel encoded Parcel. Once the object header fixes
 * the end offset, each field header is read in turn: field id 1 is decoded as a PendingIntent and
 * other ids are skipped.
 */
package app.auth.result;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SavePasswordResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SavePasswordResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        PendingIntent pendingIntent = null;
        // An absent field 1 yields a result with a null PendingIntent; a repeated one keeps the
        // last decoded value.
        while (parcel.dataPosition() < validate) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            }
        }
        // ensureAtEnd checks that the walk stopped exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, validate);
        return new SavePasswordResult(pendingIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SavePasswordResult[size];
    }
}
