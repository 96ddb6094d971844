/*
 * Rebuilds a SaveAccountLinkingTokenResult from a safe-parcel encoded Parcel, reading field
 * headers up to the end offset from the object header. Only field id 1, the PendingIntent, is
 * kept, and any other id is skipped. newArray returns a typed array of the given size for Parcel
 * array reads.
 */
package app.auth.result;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SaveAccountLinkingTokenResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        PendingIntent pendingIntent = null;
        // With no field 1 the result gets a null PendingIntent; if field 1 repeats, the last copy
        // wins.
        while (parcel.dataPosition() < validate) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            }
        }
        // ensureAtEnd confirms the read position ended exactly at the offset from the header.
        SafeParcelReader.ensureAtEnd(parcel, validate);
        return new SaveAccountLinkingTokenResult(pendingIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SaveAccountLinkingTokenResult[size];
    }
}
