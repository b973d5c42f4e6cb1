/*
 * Lays its component out at its preferred size in the middle of the container.
 */
package com;

import java.awt.GridBagLayout;

public class CenteringLayout extends GridBagLayout {
}
