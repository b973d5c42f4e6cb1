/*
 * Checks that FileUtils.countLines counts three lines in a file with no final newline and leaves
 * no handle open. It also checks that renameFile into a missing directory throws IOException while
 * the source file stays in place.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import org.junit.Test;

public class FileUtilsTest extends TestSupport {
  @Test
  public void countLinesClosesTheFileAndAFailedRenameSaysSo() throws Exception {
    File file = new File(home, "lines.txt");
    Files.writeString(file.toPath(), "one\ntwo\nthree");
    assertEquals(3, FileUtils.countLines(file.getPath()));
    assertFalse(isOpen(file.toPath()));
    try {
      FileUtils.renameFile(file.getPath(), new File(home, "missing/lines.txt").getPath());
      fail("the failed rename was taken as done");
    } catch (IOException e) {
      assertTrue(file.exists());
    }
  }

  /** True when this process still holds the file open (Linux). */
  private static boolean isOpen(Path file) throws IOException {
    // Each entry of /proc/self/fd links to what that descriptor has open; a link that cannot be
    // read, such as one closed meanwhile, counts as no match.
    try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
      return fds.anyMatch(fd -> {
        try {
          return Files.readSymbolicLink(fd).equals(file.toRealPath());
        } catch (IOException e) {
          return false;
        }
      });
    }
  }
}
