/*
 * Runtime-visible marker for type declarations; unlike InheritedMarker, subclasses of an annotated
 * class do not report it through reflection.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface MarkerAnnotation {
}
