/*
 * Empty class carrying the StringFogIgnore annotation, so StringFog processing skips it.
 */
package app.util;

import com.github.megatronking.stringfog.annotation.StringFogIgnore;

@StringFogIgnore
public final class StringFogExcluded {}
