package app.annotations;

import g4.e_2;
import g4.f0_2;
import g4.h0_2;
import g4.k0_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * char and Character are given together in both e_2 and k0_2, keeping the primitive and boxed
 * lists in step.
 */
@e_2(
        typeKinds = h0_2.CHAR,
        types = Character.class
)
@k0_2(typeKinds = h0_2.CHAR, types = Character.class)
@f0_2(EmptyTypeUse.class)
@Documented
@Target(value = {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface CharTypeUse {
}
