/*
 * Returns a new Metadata.Builder; each record factory here takes the built Metadata.
 */
package app.records;

import android.health.connect.datatypes.Metadata;

public final class MetadataBuilderFactory {
    public static Metadata.Builder create() {
        return new Metadata.Builder();
    }
}
