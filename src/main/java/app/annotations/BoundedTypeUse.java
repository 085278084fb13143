/*
 * Defines a run-time-retained Checker Framework type qualifier that is accepted only where a type
 * bound is written out explicitly.
 */
package app.annotations;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.TypeUseLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Refers to ExplicitTypeUse through SubtypeOf, so changes there reach this annotation.
 */
@SubtypeOf(ExplicitTypeUse.class)
@TargetLocations({
        // Allowed placements are explicit bounds only, as in <T extends @BoundedTypeUse Object> or
        // ? super @BoundedTypeUse X.
        TypeUseLocation.EXPLICIT_LOWER_BOUND,
        TypeUseLocation.EXPLICIT_UPPER_BOUND,
})
@Documented
@Target(value = {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface BoundedTypeUse {
}
