/*
 * Callback contract for home-key and recent-apps key presses.
 */
package com.nordafen;

public interface OnHomePressedListener {
  void onHomePressed();

  void onRecentAppPressed();
}
