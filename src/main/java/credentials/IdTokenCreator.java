/*
 * Rebuilds an IdToken from a safe-parcel encoded Parcel. Field 1 is read as the account id and
 * field 2 as the id token, and other ids are skipped, until the end offset from the object header.
 */
package credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.IdToken;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IdTokenCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String idToken;
        String accountId;
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        String idToken2 = null;
        String accountId2 = null;
        while (parcel.dataPosition() < validate) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // Each branch sets both locals and copies forward whichever was not read, so after the
            // loop each holds the last value of its id, or null. The constructor takes the account
            // id first.
            if (fieldId == 1) {
                idToken = idToken2;
                accountId = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                accountId = accountId2;
                idToken = idToken2;
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                idToken = SafeParcelReader.createString(parcel, header);
                accountId = accountId2;
            }
            accountId2 = accountId;
            idToken2 = idToken;
        }
        SafeParcelReader.ensureAtEnd(parcel, validate);
        return new IdToken(accountId2, idToken2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IdToken[size];
    }
}
