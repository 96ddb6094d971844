/*
 * Maps each WeightUnit ordinal to a small case number: LB 1, JIN 2, ST_LB 3 and ST 4, with every
 * other unit left at 0. A NoSuchFieldError for a missing constant is swallowed, so that slot also
 * stays 0.
 */
package o0Oo00oo;

import constant.WeightUnit;

/**
 * 单位枚举的 switch 映射表
 */
public abstract class ScaleModelMapping {
    public static final int[] $SwitchMap$unit$ScaleUnit = new int[WeightUnit.values().length];

    static {
        try {
            $SwitchMap$unit$ScaleUnit[WeightUnit.LB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unit$ScaleUnit[WeightUnit.JIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unit$ScaleUnit[WeightUnit.ST_LB.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unit$ScaleUnit[WeightUnit.ST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
