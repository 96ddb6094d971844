/*
 * Builds ArrayUtils objects from three value providers: a context, a unit string and a decimal
 * count. get reads every provider at call time and passes the results to newInstance, so each call
 * makes a new ArrayUtils with the current values. create and the constructor only store the
 * providers.
 */
package utils;

import android.content.Context;

import inject.InstanceFactory;
import provider.ValueProvider;

public final class ArrayUtilsFactory implements InstanceFactory<ArrayUtils> {
    private final ValueProvider<java.lang.String> double_cm_unitProvider;
    private final ValueProvider<android.content.Context> mContextProvider;
    private final ValueProvider<java.lang.Integer> weighDecimalProvider;

    public ArrayUtilsFactory(ValueProvider<android.content.Context> mContextProvider, ValueProvider<java.lang.String> double_cm_unitProvider, ValueProvider<java.lang.Integer> weighDecimalProvider) {
        this.mContextProvider = mContextProvider;
        this.double_cm_unitProvider = double_cm_unitProvider;
        this.weighDecimalProvider = weighDecimalProvider;
    }

    @Override
    public ArrayUtils get() {
        // The Integer from weighDecimalProvider is unboxed with intValue, so that provider must
        // not return null.
        return newInstance(this.mContextProvider.get(), this.double_cm_unitProvider.get(), this.weighDecimalProvider.get().intValue());
    }

    public static ArrayUtilsFactory create(ValueProvider<android.content.Context> mContextProvider, ValueProvider<java.lang.String> double_cm_unitProvider, ValueProvider<java.lang.Integer> weighDecimalProvider) {
        return new ArrayUtilsFactory(mContextProvider, double_cm_unitProvider, weighDecimalProvider);
    }

    public static ArrayUtils newInstance(Context mContext, String double_cm_unit, int weighDecimal) {
        return new ArrayUtils(mContext, double_cm_unit, weighDecimal);
    }
}
