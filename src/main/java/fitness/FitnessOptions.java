/*
 * Gathers the OAuth scopes that a set of data type and access pairs need. Builder adds each scope
 * to a HashSet, so duplicates collapse, and build hands that same set object to the new options,
 * so later addDataType calls on the builder also change options already built. Equality and hash
 * follow the scope set, and getImpliedScopes returns a fresh list in the set's iteration order.
 */
package fitness;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import auth.HasScopes;

import common.ObjectUtils;
import common.Preconditions;

public final class FitnessOptions implements HasScopes {
    private final Set scopes;

    FitnessOptions(Builder builder, SyntheticMarker syntheticMarker) {
        scopes = Builder.getScopes(builder);
    }

    /**
     * The Builder constructor ignores its marker argument, so null is passed.
     */
    public static Builder builder() {
        return new Builder(null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FitnessOptions)) {
            return false;
        }
        return scopes.equals(((FitnessOptions) obj).scopes);
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return new ArrayList(scopes);
    }


    @Override
    public int hashCode() {
        return ObjectUtils.hash(scopes);
    }

    public static final class Builder {
        private final Set scopes;

        Builder(BuilderMarker builderMarker) {
            scopes = new HashSet();
        }

        static Set getScopes(Builder builder) {
            return builder.scopes;
        }

        public Builder addDataType(DataType dataType, int i) {
            boolean valid = true;
            // Access 0 and 1 are accepted; any other value, such as 2, fails checkArgument before
            // any scope is read.
            if (i != 0) {
                if (i == 1) {
                    i = 1;
                } else {
                    valid = false;
                }
            }
            Preconditions.checkArgument(valid, "valid access types are FitnessOptions.ACCESS_READ or FitnessOptions.ACCESS_WRITE");
            String readScope = dataType.OooO0Oo();
            String writeScope = dataType.OooOOoo();
            // Access 0 takes the scope string from OooO0Oo and access 1 takes the one from
            // OooOOoo; a null string adds nothing.
            if (i == 0) {
                if (readScope != null) {
                    scopes.add(new Scope(readScope));
                }
            } else if (i == 1 && writeScope != null) {
                scopes.add(new Scope(writeScope));
            }
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(this, null);
        }
    }
}
