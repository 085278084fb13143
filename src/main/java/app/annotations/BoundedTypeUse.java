package app.annotations;

import g4.f0_2;
import g4.g0_2;
import g4.i0_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Refers to ExplicitTypeUse through f0_2, so changes there reach this annotation.
 */
@f0_2(ExplicitTypeUse.class)
@g0_2({
        // Both explicit bounds are listed.
        i0_2.EXPLICIT_LOWER_BOUND,
        i0_2.EXPLICIT_UPPER_BOUND,
})
@Documented
@Target(value = {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface BoundedTypeUse {
}
