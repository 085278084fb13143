package app.annotations;

import g4.f0_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Refers to PrimitiveTypeUse through f0_2, which in turn refers to CharTypeUse and NumericTypeUse.
 */
@f0_2(PrimitiveTypeUse.class)
@Documented
@Target(value = {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExplicitTypeUse {
}
