package org.torvizo.izpack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UnpackerTest {

  @Rule public final TemporaryFolder folder = new TemporaryFolder();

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
    assertArrayEquals(new String[] {"hello.jar"}, this.folder.getRoot().list());
    final File jar = new File(this.folder.getRoot(), "hello.jar");
    try (FileSystem entries = FileSystems.newFileSystem(jar.toPath(), null)) {
      assertEquals("Hello, world!", Files.readAllLines(entries.getPath("hello.txt")).get(0));
    }
  }

  @Test
  public void leavesOtherNames() throws Exception {
    new Unpacker().afterFile(copy(".pack.gz"), null);
    assertArrayEquals(new String[] {".pack.gz"}, this.folder.getRoot().list());
  }
}
