// Stand-in for Google Fit's FitnessOptions (imported as fitness.FitAccessOptions), which can't be had.
package fitness;

import com.google.android.gms.fitness.data.DataType;

import java.util.LinkedHashMap;
import java.util.Map;

/** The Fit data types (and access: 0 read, 1 write) an app asks for. */
public final class FitAccessOptions {

    private final Map<DataType, Integer> types;

    private FitAccessOptions(Map<DataType, Integer> types) {
        this.types = types;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<DataType, Integer> getTypes() {
        return types;
    }

    public static final class Builder {
        private final Map<DataType, Integer> types = new LinkedHashMap<>();

        public Builder addDataType(DataType type, int access) {
            types.put(type, access);
            return this;
        }

        public FitAccessOptions build() {
            return new FitAccessOptions(new LinkedHashMap<>(types));
        }
    }
}
