/*
 * Installer listener that, once IzPack writes each file, turns gzipped Pack200 archives back into
 * ordinary jars in the same directory. The constructor probes once for the Pack200 class and
 * stores the answer in unpack; without it, afterFile does nothing. The other hooks are empty.
 */
package org.torvizo.izpack;

import com.izforge.izpack.Pack;
import com.izforge.izpack.PackFile;
import com.izforge.izpack.event.InstallerListener;
import com.izforge.izpack.installer.AutomatedInstallData;
import com.izforge.izpack.util.AbstractUIProgressHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Pack200;
import java.util.zip.GZIPInputStream;

public class Unpacker implements InstallerListener {

  final boolean unpack;

  public Unpacker() {
    this.unpack = enable();
  }

  /**
   * Checks by class lookup, so the listener loads and stays inert on runtimes lacking Pack200.
   */
  static boolean enable() {
    try {
      Class.forName("java.util.jar.Pack200");
      return true;
    } catch (ClassNotFoundException e) {
      return false;
    }
  }

  @Override
  public boolean isFileListener() {
    // Returning true asks the installer to call the per-file hooks, which afterFile depends on.
    return true;
  }

  @Override
  public void afterInstallerInitialization(AutomatedInstallData idata) throws Exception {}

  @Override
  public void beforePacks(
      AutomatedInstallData idata, Integer npacks, AbstractUIProgressHandler handler)
      throws Exception {}

  @Override
  public void afterPacks(AutomatedInstallData idata, AbstractUIProgressHandler handler)
      throws Exception {}

  @Override
  public void beforePack(Pack pack, Integer i, AbstractUIProgressHandler handler) throws Exception {}

  @Override
  public void afterPack(Pack pack, Integer i, AbstractUIProgressHandler handler) throws Exception {}

  @Override
  public void beforeDir(File dir, PackFile pack) throws Exception {}

  @Override
  public void afterDir(File dir, PackFile pack) throws Exception {}

  @Override
  public void beforeFile(File file, PackFile pack) throws Exception {}

  // Expands an installed "*.pack.gz" file into the jar it encodes and removes the packed file.
  @Override
  public void afterFile(File file, PackFile pack) throws Exception {
    if (this.unpack) {
      final int index = file.getName().lastIndexOf(".pack.gz");
      // A name such as "lib.jar.pack.gz" gives index 7 and dest "lib.jar"; index 0 rejects a bare
      // ".pack.gz" with no base name.
      if (index > 0 && file.getName().endsWith(".pack.gz")) {
        final File dest = new File(file.getParentFile(), file.getName().substring(0, index));
        final FileOutputStream fos = new FileOutputStream(dest);
        final JarOutputStream jos = new JarOutputStream(fos);
        final Pack200.Unpacker unpacker = Pack200.newUnpacker();
        try (FileInputStream in = new FileInputStream(file)) {
          unpacker.unpack(new GZIPInputStream(in), jos);
        } catch (Exception e) {
          jos.close();
          dest.delete();
          throw e;
        }
        file.delete();
        // Closing writes the jar's central directory; without it the jar is unreadable.
        jos.flush();
        jos.close();
      }
    }
  }
}
