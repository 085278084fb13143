/*
 * Declares the root qualifier of the hierarchy that CharTypeUse, NumericTypeUse and SpecialTypeUse
 * refer to.
 */
package app.annotations;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An empty list gives it no supertype, so nothing sits above it.
 */
@SubtypeOf({})
@Documented
@Target(value = {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface EmptyTypeUse {
}
