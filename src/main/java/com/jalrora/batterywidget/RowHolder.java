/*
 * Caches a row's title, subtitle and icon views, so a recycled row skips the findViewById lookups.
 */
package com.jalrora.batterywidget;

import android.widget.ImageView;
import android.widget.TextView;

class RowHolder
{
  TextView title;
  TextView subtitle;
  ImageView icon;
  final RowAdapter adapter;

  RowHolder(RowAdapter adapter)
  {
    this.adapter = adapter;
  }
}
