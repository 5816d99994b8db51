package com.jalrora.batterywidget;

import android.os.Message;

/**
 * Background thread that sets lastPercent and asks the handler to redraw the bar.
 */
class LevelThread extends Thread
{
  final Mytelinfo owner;
  private final int startLevel;

  LevelThread(Mytelinfo owner, int startLevel)
  {
    this.owner = owner;
    this.startLevel = startLevel;
  }

  public void run()
  {
    // runs once: publishes startLevel + 1 and asks the UI handler to redraw
    for (int i = this.startLevel; i <= this.startLevel; i++)
    {
      // Written from this thread and read by BarHandler on the UI thread.
      owner.lastPercent = (i + 1);
      Message localMessage = new Message();
      localMessage.what = 1;
      // Only the message code reaches the handler; the Message built above is never sent.
      this.owner.handler.sendEmptyMessage(1);
    }
  }
}
