/*
 * Holds a KeyValueStore of configuration in a final field for callers to read.
 */
package app.preload;

import ad.api.KeyValueStore;
import app.di.Strings;

public final class ConfigHolder {
   public final KeyValueStore config;

   public ConfigHolder(KeyValueStore config) {
      Strings.get("");
      this.config = config;
   }
}
