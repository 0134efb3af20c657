/*
 * Reads public.xml from the module's source tree and pulls each public entry's type, name and hex
 * id with a regex. For each entry it checks by reflection that the static field of that name in
 * R$<type> holds the same number.
 */
package com.lanrero.easyfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The code reaches many resources by the numbers that its id tables hold (app.di.ViewIds and the
 * like); public.xml pins those names, and aapt must give each the pinned number, or a layout's view
 * is not found by the code that looks it up.
 */
public class PinnedResourceIdsTest {
  @Test
  public void everyPinnedNameKeepsItsNumberInR() throws Exception {
    // The path is relative to the working directory, so the test must run from the module root.
    String xml = new String(Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()),
        StandardCharsets.UTF_8);
    Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x([0-9a-fA-F]+)\"").matcher(xml);
    int count = 0;
    while (m.find()) {
      Field field = Class.forName("com.lanrero.easyfun.R$" + m.group(1)).getField(m.group(2));
      // The id is parsed as a long and then cast to int, so an eight-digit id with the top bit set
      // still parses; parseInt would throw on it.
      assertEquals(m.group(1) + "/" + m.group(2), (int) Long.parseLong(m.group(3), 16), field.getInt(null));
      count++;
    }
    // Guards against a regex that matches nothing, which would let the loop pass without checking
    // anything.
    assertTrue(count > 0);
  }
}
