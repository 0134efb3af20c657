/*
 * Runtime-visible type annotation carrying one string, name, which reads as empty when the
 * annotation leaves it out.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface NamedAnnotation {
    String name() default "";
}
