/*
 * Checks the settings store shared by Context.settings, AppContext, Messages and Preferences.
 * Values written through one holder are read back by a newly built Preferences, messages take
 * arguments, missing keys fall back, and the stored edition is checked.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import org.junit.Test;

public class SettingsTest extends TestSupport {
  @Test
  public void aValueSetIsReadBackAfterAReload() {
    AppContext.preferences.setDimension("rw.user.iw.dim", new Dimension(640, 480));
    Context.settings.setText("rw.user.lookandfeel", "javax.swing.plaf.metal.MetalLookAndFeel");
    // The new Preferences reads back the two values just written through two different holders.
    Preferences reloaded = new Preferences();
    assertEquals(new Dimension(640, 480), reloaded.getDimension("rw.user.iw.dim", null));
    assertEquals("javax.swing.plaf.metal.MetalLookAndFeel", reloaded.getOptionalText("rw.user.lookandfeel"));
    // Every holder hands out the same store.
    assertSame(Context.settings, Messages.getInstance());
    assertSame(AppContext.messages, Preferences.get());
  }

  @Test
  public void getTextFillsInItsArguments() {
    assertEquals("Item 5 of 20", Context.settings.getText("rw.msg.exp.0023", new Object[] {5, 20}));
  }

  @Test
  public void aMissingKeyGivesTheKeyAsTextNullAsValueAndABlankIcon() {
    // A missing key falls back four ways: the key itself as text, null as optional text, a
    // 16-pixel-wide icon, and the default passed in.
    assertEquals("rw.msg.nosuchkey", Context.settings.getText("rw.msg.nosuchkey"));
    assertNull(Context.settings.getOptionalText("rw.msg.nosuchkey"));
    assertEquals(16, Context.settings.getIcon("rw.img.nosuchkey").getIconWidth());
    assertEquals(new Dimension(550, 450), AppContext.messages.getDimension("rw.user.nosuchkey", new Dimension(550, 450)));
  }

  @Test
  public void theCopyAnswersAsAnUnlicensedOne() {
    Context.settings.setText("rw.edition", "3");
    // The stored text "3" is not returned as it stands: getEdition answers 1 and the copy counts
    // as a trial.
    assertEquals(1, Context.settings.getEdition());
    assertTrue(Edition.isTrial());
  }
}
