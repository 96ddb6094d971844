// Stand-in for Google Fit's DataSource (com.google.android.gms.fitness.data), which can't be had.
package com.google.android.gms.fitness.data;

import android.content.Context;

/** Where data points come from: this app, a data type and a stream name. */
public final class DataSource {

    private final String packageName;
    private final DataType dataType;
    private final String streamName;
    private final int type;

    private DataSource(Builder b) {
        this.packageName = b.packageName;
        this.dataType = b.dataType;
        this.streamName = b.streamName;
        this.type = b.type;
    }

    public String getAppPackageName() {
        return packageName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getStreamName() {
        return streamName;
    }

    public int getType() {
        return type;
    }

    public static final class Builder {
        private String packageName;
        private DataType dataType;
        private String streamName = "";
        /**
         * An unset type stays 0 in this stub and build accepts it, unlike Google Fit, whose build
         * throws when no source type was set.
         */
        private int type;

        public Builder setAppPackageName(Context context) {
            this.packageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public DataSource build() {
            if (dataType == null) {
                throw new IllegalStateException("a data type is required");
            }
            return new DataSource(this);
        }
    }
}
