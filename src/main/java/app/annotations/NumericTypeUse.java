package app.annotations;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeKind;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.TypeUseLocation;
import org.checkerframework.framework.qual.UpperBoundFor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * typeKinds and types list the same six numeric kinds in matching order, primitive and then boxed.
 * UpperBoundFor repeats only float and double.
 */
@DefaultFor(
        typeKinds = {TypeKind.BYTE, TypeKind.INT, TypeKind.LONG, TypeKind.SHORT, TypeKind.FLOAT, TypeKind.DOUBLE},
        types = {Byte.class, Integer.class, Long.class, Short.class, Float.class, Double.class},
        value = TypeUseLocation.EXCEPTION_PARAMETER
)
@UpperBoundFor(typeKinds = {TypeKind.FLOAT, TypeKind.DOUBLE},
        types = {Float.class, Double.class})
@SubtypeOf(EmptyTypeUse.class)
@DefaultQualifierInHierarchy
@Documented
@Target(value = {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface NumericTypeUse {
}
