/*
 * Defines a protobuf-lite message holding one string field, the changes token, as field number 1.
 * The GeneratedMessageLite runtime calls dynamicMethod to create instances and builders, get field
 * metadata, reach the shared default instance and get a parser that is built lazily. The static
 * block registers the default instance, which parseFrom uses as the template for parsing bytes.
 */
package androidx.health.platform.client.proto;

/**
 * Message holding a changes token.
 */
public final class ChangesToken
        extends GeneratedMessageLite<ChangesToken, ChangesToken.Builder>
        implements ChangesTokenOrBuilder {
    private ChangesToken() {
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<ChangesToken, Builder> implements ChangesTokenOrBuilder {
        private Builder() {
            // The builder starts from the shared default instance.
            super(DEFAULT_INSTANCE);
        }
    }

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
        // One runtime entry point serves every message operation, chosen by the requested method.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ChangesToken();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // Names the backing fields of this class, starting with the presence bits.
                Object[] objects = new Object[]{
                        "bitField0_",
                        "changesToken_",
                };
                String info =
                        "";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Lazily create the parser with double-checked locking
                Parser<ChangesToken> parser = PARSER;
                if (parser == null) {
                    synchronized (ChangesToken.class) {
                        // Re-reading inside the lock lets a thread that lost the race reuse the
                        // parser another thread already published.
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // The runtime treats a memoized value of 1 as already initialized, so the set
                // request below has nothing to store.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    public static final int CHANGES_TOKEN_FIELD_NUMBER = 1;
    /**
     * Defaults to empty rather than null.
     */
    private String changesToken_ = "";

    private int bitField0_;

    private static final ChangesToken DEFAULT_INSTANCE;

    static {
        ChangesToken defaultInstance = new ChangesToken();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration lets the runtime look up the default instance by class.
        GeneratedMessageLite.registerDefaultInstance(ChangesToken.class, defaultInstance);
    }

    public static ChangesToken parseFrom(byte[] data) {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Volatile so the double-checked locking above publishes a fully built parser.
     */
    private static volatile Parser<ChangesToken> PARSER;
}
