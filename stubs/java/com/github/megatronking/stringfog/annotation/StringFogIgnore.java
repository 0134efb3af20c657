// Stand-in for StringFog's annotation (com.github.megatronking.stringfog, not served by the registry):
// marks a class that the string-encryption plug-in leaves alone; it has no effect at run time.
package com.github.megatronking.stringfog.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface StringFogIgnore {
}
