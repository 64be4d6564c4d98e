/*
 * Timer task behind auto snapshots: each run takes one snapshot of its channel through
 * BasePlayer.saveSnapshot until maxTicks are taken, then cancels itself and the player's timer and
 * clears timerRunning. It shuts down the same way when it finds timerRunning already cleared, as
 * stopTimers leaves it.
 */
package com.mm.buss.player;

import java.util.TimerTask;

class SnapshotTimerTask extends TimerTask {
    final BasePlayer player;
    int tickCount = 0;
    int maxTicks = 0;
    int channel = 0;

    public SnapshotTimerTask(BasePlayer player, int timerType,
            int channel) {
        this.player = player;
        this.channel = channel;
        // timerType 1 gives 3 snapshots and 2 gives 5; any other value leaves 0, so the first run
        // stops at once.
        switch (timerType) {
        case 1:
            this.maxTicks = 3;
            break;
        case 2:
            this.maxTicks = 5;
            break;
        }
    }

    public void run() {
        if (!player.timerRunning) {
            tickCount = 0;
            maxTicks = 0;
            if (player.timerTask != null) {
                player.timerTask.cancel();
                player.timerTask = null;
            }
            if (player.timer != null) {
                player.timer.cancel();
                player.timer = null;
            }
            player.timerRunning = false;
            return;
        }

        // With maxTicks 3 and a run each second, runs 1 to 3 take snapshots and run 4 stops.
        if (tickCount >= maxTicks) {
            tickCount = 0;
            maxTicks = 0;
            if (player.timerTask != null) {
                player.timerTask.cancel();
                player.timerTask = null;
            }
            if (player.timer != null) {
                player.timer.cancel();
                player.timer = null;
            }
            player.timerRunning = false;
        } else {
            player.saveSnapshot(channel);
            tickCount++;
        }

    }
}
