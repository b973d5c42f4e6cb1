/*
 * The values the pages of a wizard hand on to each other.
 */
package com;

import java.util.HashMap;

public class Parameters extends HashMap<String, Object> {
}
