package com.jalrora.batterywidget;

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
      this.owner.handler.sendEmptyMessage(1);
    }
  }
}
