package app.annotations;

import g4.b0_2;
import g4.f0_2;
import g4.s_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Refers to both CharTypeUse and NumericTypeUse, so a change to either affects this annotation.
 */
@f0_2({CharTypeUse.class, NumericTypeUse.class})
@b0_2({s_2.INT, s_2.LONG, s_2.CHAR})
@Documented
@Target(value = {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface PrimitiveTypeUse {
}
