// Stand-in for the JDK's Pack200, which Java 14 removed: org.glavo:pack200 does the work.
package java.util.jar;

import org.glavo.pack200.impl.PackerImpl;
import org.glavo.pack200.impl.UnpackerImpl;

public abstract class Pack200 {

  public interface Packer extends org.glavo.pack200.Pack200.Packer {}

  public interface Unpacker extends org.glavo.pack200.Pack200.Unpacker {}

  private static class GlavoPacker extends PackerImpl implements Packer {}

  private static class GlavoUnpacker extends UnpackerImpl implements Unpacker {}

  /**
   * Always returns glavo's packer, unlike the JDK, which honours the java.util.jar.Pack200.Packer
   * property.
   */
  public static Packer newPacker() {
    return new GlavoPacker();
  }

  public static Unpacker newUnpacker() {
    return new GlavoUnpacker();
  }
}
