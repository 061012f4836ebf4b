/*
 * Counts pending tasks under a lock and, each time doneOne brings the count back to zero, posts
 * the idle callback to the render thread; every addOne must be matched by one doneOne.
 */
package app.io;

import app.GameGlobals;

import com.badlogic.gdx.Gdx;

public class TaskCounter {

  private int pending = 0;
  private Runnable onIdle;

  public TaskCounter(Runnable onIdle) {
    this.onIdle = onIdle;
  }

  public synchronized void addOne() {
    GameGlobals.log("[TaskMgr] addOne");
    pending++;
  }

  public synchronized void doneOne() {
    GameGlobals.log("[TaskMgr] doneOne");
    pending--;
    if (pending == 0) {
      Gdx.app.postRunnable(onIdle);
    }
  }
}
