/*
 * Runnable whose run asks the shared Update object to poll its update flag.
 */
package com.draleren.pishbin;

class TickRunnable implements Runnable {
    final Update update;

    TickRunnable(Update update) {
        this.update = update;
    }

    @Override
    public void run() {
        update.pollUpdateFlag();
    }
}
