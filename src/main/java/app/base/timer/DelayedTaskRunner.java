/*
 * Runs a repeating tick on the main thread. start posts a tick after intervalMs, and each tick
 * either reports the remaining count to the TickListener and posts the next one, or ends the run.
 * The LifeOwner must be non-null, because the constructor registers a callback on it. Ticking
 * stops once the owner is finishing or destroyed, or once stop is called. The finished, paused and
 * scheduled flags are shared between the public controls and the posted runnable, which is the
 * only place the count changes.
 */
package app.base.timer;

import android.os.Handler;
import android.os.Looper;

import com.dorsarel.lib.base.life.LifeCallback;
import com.dorsarel.lib.base.life.LifeCallbackHelper;
import com.dorsarel.lib.base.life.LifeOwner;

/**
 * 延时任务执行器
 * start()之后每隔intervalMs毫秒回调一次tickListener.onTick(remaining)
 * countDown为false时，remaining从tickCount起每次先减1，减至0后结束
 */
public class DelayedTaskRunner {
    private Handler handler;
    private int initialCount;
    private int remainingCount;
    private int intervalMs; // tick间隔（毫秒）
    private boolean finished;
    private boolean paused;
    /**
     * True while a tick is posted and not yet run, so at most one tick is pending.
     */
    private boolean scheduled;
    private TickListener tickListener;
    private LifeOwner owner;
    private boolean countDown;
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so scheduleNext later in this run can post again.
            scheduled = false;

            // Paused or finished ticks end without reposting. resume posts a fresh one.
            if (paused) {
                return;
            }

            if (finished) {
                return;
            }

            if (owner == null || owner.isFinishing() || tickListener == null) {
                stop();
                return;
            }

            // Example with countDown false, tickCount 3 and 1000 ms: onTick(2) at 1 s, onTick(1)
            // at 2 s, then onTick(0) at 3 s, after which the run finishes. With countDown true the
            // count never changes here, so ticks go on until stop, setFinished, pause or the owner
            // finishing.
            if (!countDown) {
                remainingCount--;
            }

            tickListener.onTick(remainingCount);

            if (remainingCount > 0) {
                scheduleNext();
            } else {
                setFinished();
            }
        }
    };
    private LifeCallback lifecycleListener = new LifeCallback() {
        @Override
        public void onStart() {
            LifeCallbackHelper.dispatchStart(this);
        }

        @Override
        public void onStop() {
            LifeCallbackHelper.dispatchStop(this);
        }

        @Override
        public void onDestroy() {
            // Passes true, so the destroy path skips unregistering from the owner.
            stopInternal(true);
        }
    };

    /**
     * @param tickCount 次数
     */
    public DelayedTaskRunner(final LifeOwner owner, int tickCount, int intervalMs, TickListener tickListener) {
        this(owner, false, tickCount, intervalMs, tickListener);
    }

    public DelayedTaskRunner(final LifeOwner owner, boolean countDown, int tickCount, int intervalMs, TickListener tickListener) {
        this.handler = new Handler(Looper.getMainLooper());
        this.initialCount = 1;
        this.remainingCount = 1;
        this.intervalMs = 1000;
        // Idle until start clears finished.
        this.finished = true;
        this.paused = false;
        this.scheduled = false;

        this.countDown = countDown;

        this.initialCount = tickCount;
        this.intervalMs = intervalMs;

        this.owner = owner;
        this.owner.registerCallback(lifecycleListener);
        this.tickListener = tickListener;
    }

    public DelayedTaskRunner(final LifeOwner owner, boolean countDown, int intervalMs, TickListener tickListener) {
        this(owner, countDown, 1, intervalMs, tickListener);
    }

    /**
     * stop passes false and unregisters the listener. Neither path removes a posted tick: that
     * tick runs, sees finished, and returns. Because owner and listener are cleared, a later start
     * only posts a tick that calls stop again.
     */
    private void stopInternal(boolean removeCallback) {
        if (!removeCallback && this.owner != null) {
            this.owner.unregisterCallback(lifecycleListener);
        }

        this.finished = true;
        this.owner = null;
        this.tickListener = null;
    }

    /**
     * 进行下一tick
     */
    private void scheduleNext() {
        // If pause and resume both happen before the pending tick runs, scheduled is still true
        // and no second tick is posted.
        if (scheduled) {
            return;
        }

        scheduled = true;
        handler.postDelayed(tickRunnable, intervalMs);
    }

    public void stop() {
        stopInternal(false);
    }

    public void setFinished() {
        this.finished = true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        if (paused) {
            paused = false;
            scheduleNext();
        }
    }

    public void start() {
        finished = false;
        remainingCount = initialCount;
        // The handler belongs to this instance, so this drops only this runner's pending tick.
        // scheduled is reset so the next post is not blocked.
        handler.removeCallbacksAndMessages(null);
        scheduled = false;
        scheduleNext();
    }

    public interface TickListener {
        /**
         * @param remaining 剩余tick数量
         */
        void onTick(int remaining);
    }
}
