/*
 * Walks every CountryList constant and checks what the rest of the program relies on: a non-empty
 * name from resources, a two-letter country code, and an MCC array already in sorted order.
 */
package com.garsalia.components.info.area;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryListTest {
  /**
   * The consent step names each country through its string resource, and the region lookups
   * binary-search each country's MCC list, which therefore has to be sorted.
   */
  @Test
  public void everyCountryHasANameACodeAndSortedMccs() {
    Context context = RuntimeEnvironment.getApplication();
    for (CountryList country : CountryList.values()) {
      assertFalse(country.name(), country.getName(context).isEmpty());
      assertEquals(country.name(), 2, country.getCountryCode().length());
      // The clone is sorted, never the array the constant returns; an unsorted array then differs
      // from its sorted copy and fails with the constant's name.
      String[] sorted = country.getCountryMcc().clone();
      Arrays.sort(sorted);
      assertArrayEquals(country.name(), sorted, country.getCountryMcc());
    }
  }
}
