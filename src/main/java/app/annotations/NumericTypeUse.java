package app.annotations;

import g4.e_2;
import g4.f0_2;
import g4.h0_2;
import g4.h_2;
import g4.i0_2;
import g4.k0_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * typeKinds and types list the same six numeric kinds in matching order, primitive and then boxed.
 * k0_2 repeats only float and double.
 */
@e_2(
        typeKinds = {h0_2.BYTE, h0_2.INT, h0_2.LONG, h0_2.SHORT, h0_2.FLOAT, h0_2.DOUBLE},
        types = {Byte.class, Integer.class, Long.class, Short.class, Float.class, Double.class},
        value = i0_2.EXCEPTION_PARAMETER
)
@k0_2(typeKinds = {h0_2.FLOAT, h0_2.DOUBLE},
        types = {Float.class, Double.class})
@f0_2(EmptyTypeUse.class)
@h_2
@Documented
@Target(value = {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface NumericTypeUse {
}
