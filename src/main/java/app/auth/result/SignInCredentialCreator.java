/*
 * Rebuilds a SignInCredential from a safe-parcel encoded Parcel by walking field headers up to the
 * end offset given by the object header. Field ids 1 to 4 and 6 to 8 are strings and id 5 is a
 * Uri. Each is handed to the constructor in id order, and unknown ids are skipped.
 */
package app.auth.result;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        Uri uri = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        while (parcel.dataPosition() < validate) {
            int header = SafeParcelReader.readHeader(parcel);
            // Field order in the parcel does not matter, since each id writes its own local. A
            // duplicated id overwrites the earlier value, and an absent id leaves null.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    str3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    str4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    // Field 5 is the only nested Parcelable, decoded with Uri.CREATOR instead of
                    // being read as a string.
                    uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 6:
                    str5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    str6 = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    str7 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validate);
        // Arguments go in field id order 1 through 8, so adding a field means keeping both the
        // switch and this call aligned.
        return new SignInCredential(str, str2, str3, str4, uri, str5, str6, str7);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInCredential[size];
    }
}
