/*
 * Checks Unpacker as a file listener on copies of one packed sample: a name ending in .pack.gz
 * becomes the unpacked jar in the same folder, and other names stay.
 */
package org.torvizo.izpack;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.jar.JarFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UnpackerTest {

  @Rule public final TemporaryFolder folder = new TemporaryFolder();

  /**
   * Each copy holds the same packed bytes, so only the chosen name changes how afterFile treats
   * it.
   */
  private File copy(String name) throws Exception {
    final File file = new File(this.folder.getRoot(), name);
    Files.copy(Paths.get("src/izpack/hello.jar.pack.gz"), file.toPath());
    return file;
  }

  @Test
  public void unpacksPackedJar() throws Exception {
    final Unpacker unpacker = new Unpacker();
    assertTrue(unpacker.isFileListener());
    unpacker.afterFile(copy("hello.jar.pack.gz"), null);
    // Only hello.jar is listed, so the packed input was removed after unpacking.
    assertArrayEquals(new String[] {"hello.jar"}, this.folder.getRoot().list());
    try (JarFile jar = new JarFile(new File(this.folder.getRoot(), "hello.jar"))) {
      assertEquals(14, jar.getEntry("hello.txt").getSize());
    }
  }

  @Test
  public void leavesOtherNames() throws Exception {
    final Unpacker unpacker = new Unpacker();
    final File sum = copy("hello.jar.pack.gz.sha1");
    unpacker.afterFile(sum, null);
    // A name that is only the suffix also goes through afterFile, but the test checks only the
    // checksum file afterwards.
    unpacker.afterFile(copy(".pack.gz"), null);
    assertTrue(sum.exists());
  }
}
