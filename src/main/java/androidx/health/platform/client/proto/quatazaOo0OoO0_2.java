/*
 * Implements a protocol-buffers-lite message that holds a string-keyed map of nested messages plus
 * start and end times in milliseconds. Callers get a builder from the static factory. Each builder
 * setter calls copyOnWrite and then changes the wrapped instance through the message's private
 * mutators. The GeneratedMessageLite runtime calls dynamicMethod to get new instances, builders,
 * schema info, the default instance and a lazily created parser.
 */
package androidx.health.platform.client.proto;

import java.util.Map;

public final class quatazaOo0OoO0_2
    extends GeneratedMessageLite<
        quatazaOo0OoO0_2, quatazaOo0OoO0_2.quataza0Ofitindexfitindexo_2> implements ofitindex00OO_2 {
  /**
   * Presence bits: 0x1 marks the start time as set and 0x2 the end time; the map field has no bit.
   */
  private int bitField0_;
  public static final int VALUES_FIELD_NUMBER = 1;
  /**
   * Starts as the shared empty map and is replaced by a mutable copy on the first write.
   */
  private MapFieldLite<String, quatazaOoOO0o0_2> values_ = MapFieldLite.emptyMapField();
  public static final int START_TIME_MILLIS_FIELD_NUMBER = 2;
  private long startTimeMillis_;
  public static final int END_TIME_MILLIS_FIELD_NUMBER = 3;
  private long endTimeMillis_;

  private  quatazaOo0OoO0_2() {
  }


  /** Returns the values map, replacing it with a mutable copy first if needed. */
  private MapFieldLite<String, quatazaOoOO0o0_2> OooOoO() {
    // The initial map is immutable, so it is copied before the first put; later calls reuse the
    // copy.
    if (!values_.isMutable()) {
      values_ = values_.mutableCopy();
    }
    return values_;
  }


  /**
   * Gives the builder a mutable view to put entries into.
   */
  private Map<String, quatazaOoOO0o0_2> OooOoO0() {
    return OooOoO();
  }


  /**
   * Sets the start time in milliseconds.
   */
  private void OooOoo(long value) {
    // The bit is set even when the value is 0, so an explicit zero is recorded as set.
    bitField0_ |= 0x00000001;
    startTimeMillis_ = value;
  }

  /**
   * Sets the end time in milliseconds.
   */
  private void OooOoo0(long value) {
    bitField0_ |= 0x00000002;
    endTimeMillis_ = value;
  }

  /**
   * Each call returns a new builder seeded from the default instance, with an empty map and zero
   * times.
   */
  public static quataza0Ofitindexfitindexo_2 OooOoOO() {
    return (quataza0Ofitindexfitindexo_2) DEFAULT_INSTANCE.createBuilder();
  }
  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new quatazaOo0OoO0_2();
      }
      case NEW_BUILDER: {
        return new quataza0Ofitindexfitindexo_2();
      }
      case BUILD_MESSAGE_INFO:
        {
          // The runtime reads this array in order: the presence bit field, then the map field
          // followed by its default entry, then the two time fields.
          Object[] objects = new Object[] {
            "bitField0_",
            "values_",
            quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo,
            "startTimeMillis_",
            "endTimeMillis_",
          };
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              "",
              objects);
        }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile field creates the parser once; the second check
        // inside the lock stops two threads from each storing one.
        Parser<quatazaOo0OoO0_2> parser = PARSER;
        if (parser == null) {
          synchronized (quatazaOo0OoO0_2.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<quatazaOo0OoO0_2>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    // Always reports the message as initialized, so nothing needs to be stored for SET.
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    // Reached for any method kind not handled above.
    throw new UnsupportedOperationException();
  }


  private static final quatazaOo0OoO0_2 DEFAULT_INSTANCE;
  static {
    // Registering the default instance lets the runtime look it up by class.
    quatazaOo0OoO0_2 defaultInstance = new quatazaOo0OoO0_2();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
        quatazaOo0OoO0_2.class, defaultInstance);
  }

  private static volatile Parser<quatazaOo0OoO0_2> PARSER;

  public static final class quataza0Ofitindexfitindexo_2 extends
      GeneratedMessageLite.Builder<
          quatazaOo0OoO0_2, quataza0Ofitindexfitindexo_2> implements
      ofitindex00OO_2 {
    private  quataza0Ofitindexfitindexo_2() {
      super(DEFAULT_INSTANCE);
    }


    public quataza0Ofitindexfitindexo_2 OooO0o0(
        String key,
        quatazaOoOO0o0_2 value) {
      // getClass throws NullPointerException on a null key or value before any copy or change.
      key.getClass();
      value.getClass();
      copyOnWrite();
      ((quatazaOo0OoO0_2) instance)
          .OooOoO0().put(key, value);
      return this;
    }

    /**
     * Sets the start time in milliseconds.
     */
    public quataza0Ofitindexfitindexo_2 OooO0oO(long value) {
      copyOnWrite();
      ((quatazaOo0OoO0_2) instance).OooOoo(value);
      return this;
    }

    /**
     * Sets the end time in milliseconds.
     */
    public quataza0Ofitindexfitindexo_2 OooO0o(long value) {
      copyOnWrite();
      ((quatazaOo0OoO0_2) instance).OooOoo0(value);
      return this;
    }

  }
  /** Holds the default map entry for the values field. */
  private static final class quatazaOfitindex00Oo_2 {
    /**
     * Supplies the key and value types and default values that the map field uses when entries are
     * encoded or decoded.
     */
    static final MapEntryLite<
        String, quatazaOoOO0o0_2> quataza0Ofitindexfitindexo =
            MapEntryLite.newDefaultInstance(
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.MESSAGE,
                quatazaOoOO0o0_2.OooOoOO());
  }


}
