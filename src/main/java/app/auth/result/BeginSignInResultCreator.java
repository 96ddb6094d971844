/*
 * Rebuilds a BeginSignInResult from a safe-parcel encoded Parcel, reading field headers until it
 * reaches the end offset taken from the object header. Field id 1 becomes the PendingIntent and
 * every other id is skipped. newArray gives typed arrays for Parcel array reads.
 */
package app.auth.result;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BeginSignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        PendingIntent pendingIntent = null;
        // A parcel without field 1 leaves pendingIntent null, and a repeated field 1 keeps the
        // last one read.
        while (parcel.dataPosition() < validate) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            }
        }
        // ensureAtEnd checks that reading stopped exactly on the end offset rather than past it.
        SafeParcelReader.ensureAtEnd(parcel, validate);
        return new BeginSignInResult(pendingIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BeginSignInResult[size];
    }
}
