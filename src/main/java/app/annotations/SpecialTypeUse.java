package app.annotations;

import g4.w_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Readable by reflection at run time. It refers to EmptyTypeUse through w_2, so removing that
 * annotation breaks this one.
 */
@Documented
@Target(value = {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@w_2(EmptyTypeUse.class)
public @interface SpecialTypeUse {
}
