package com.draleren.pishbin;

/**
 * Each run calls update.pollUpdateFlag().
 */
class TickRunnable implements Runnable {
    final Update update;

    TickRunnable(Update u) {
        this.update = u;
    }

    @Override
    public void run() {
        update.pollUpdateFlag();
    }
}
