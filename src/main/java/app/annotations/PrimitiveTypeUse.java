/*
 * Declares the qualifier that int, long and char literals receive, placed below both CharTypeUse
 * and NumericTypeUse so such a literal fits either.
 */
package app.annotations;

import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.LiteralKind;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * With two supertypes, a value qualified this way can flow into both a CharTypeUse and a
 * NumericTypeUse location.
 */
@SubtypeOf({CharTypeUse.class, NumericTypeUse.class})
@QualifierForLiterals({LiteralKind.INT, LiteralKind.LONG, LiteralKind.CHAR})
@Documented
@Target(value = {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface PrimitiveTypeUse {
}
