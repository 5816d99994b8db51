/*
 * When a message arrives, redraws the battery bar. The first one-pixel column of the owner's bar
 * bitmap is stretched to a share of 180 density-scaled pixels set by lastPercent.
 */
package com.jalrora.batterywidget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

class BarHandler extends Handler
{
  final Mytelinfo owner;

  BarHandler(Mytelinfo owner)
  {
    this.owner = owner;
  }

  public void handleMessage(Message msg)
  {
    float width = 180.0F * owner.density + 0.5F;
    int height = owner.bat_bitmap.getHeight();
    // At 0 percent the image keeps its old bitmap. With density 1.5 and lastPercent 50, the width
    // is 270.5 / 100 × 50 = 135.25.
    if (owner.lastPercent != 0)
    {
      width = width / 100.0F * owner.lastPercent;
      Matrix localMatrix = new Matrix();
      localMatrix.postScale(width, 1.0F);
      Bitmap localBitmap = Bitmap.createBitmap(owner.bat_bitmap, 0, 0, 1, height, localMatrix, true);
      owner.barImage.setImageBitmap(localBitmap);
    }
    super.handleMessage(msg);
  }
}
