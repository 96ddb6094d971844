/*
 * Rebuilds a SignInPassword from a safe-parcel encoded Parcel. Field 1 is read as the name string
 * and field 2 as the password, and other ids are skipped until the end offset from the object
 * header.
 */
package app.auth.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SignInPassword;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInPasswordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String name;
        String password;
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        String password2 = null;
        String name2 = null;
        while (parcel.dataPosition() < validate) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // Each branch assigns both name and password, and the one not read copies its earlier
            // value. After the loop, name2 and password2 hold the last value seen for each id,
            // whatever the order, or null if it was absent.
            if (fieldId == 1) {
                password = password2;
                name = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                password = password2;
                name = name2;
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                password = SafeParcelReader.createString(parcel, header);
                name = name2;
            }
            name2 = name;
            password2 = password;
        }
        SafeParcelReader.ensureAtEnd(parcel, validate);
        return new SignInPassword(name2, password2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInPassword[size];
    }
}
