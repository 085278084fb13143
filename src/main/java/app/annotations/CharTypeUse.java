package app.annotations;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeKind;
import org.checkerframework.framework.qual.UpperBoundFor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * char and Character are given together in both DefaultFor and UpperBoundFor, keeping the primitive and boxed
 * lists in step.
 */
@DefaultFor(
        typeKinds = TypeKind.CHAR,
        types = Character.class
)
@UpperBoundFor(typeKinds = TypeKind.CHAR, types = Character.class)
@SubtypeOf(EmptyTypeUse.class)
@Documented
@Target(value = {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface CharTypeUse {
}
