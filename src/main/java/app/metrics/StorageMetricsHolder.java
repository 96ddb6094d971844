/*
 * Immutable, encoder-annotated holder for a single StorageMetrics value, created through a fluent
 * Builder; the builder's field starts null, so calling build() without setStorageMetrics yields a
 * holder whose value is null.
 */
package app.metrics;

import com.google.firebase.encoders.annotations.Encodable;
import com.google.firebase.encoders.proto.Protobuf;

public final class StorageMetricsHolder {
    /**
     * Built from an untouched Builder, so its StorageMetrics is null.
     */
    private static final StorageMetricsHolder DEFAULT = new Builder().build();
    private final StorageMetrics storageMetrics;

    StorageMetricsHolder(StorageMetrics storageMetrics) {
        this.storageMetrics = storageMetrics;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Encoded under the name storageMetrics with protobuf tag 1; the result can be null.
     */
    @Encodable.Field(name = "storageMetrics")
    @Protobuf(tag = 1)
    public StorageMetrics getStorageMetrics() {
        return this.storageMetrics;
    }

    public static final class Builder {
        private StorageMetrics storageMetrics = null;

        Builder() {
        }

        public StorageMetricsHolder build() {
            return new StorageMetricsHolder(this.storageMetrics);
        }

        public Builder setStorageMetrics(StorageMetrics storageMetrics) {
            this.storageMetrics = storageMetrics;
            return this;
        }
    }
}
