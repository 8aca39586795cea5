/*
 * Background thread that runs the manager's database extraction while holding the manager's
 * monitor, as its notifyAll requires.
 */
package com.solnevik.core.cache2;

class PreloadThread extends Thread {

    final DatabaseManager manager;
    PreloadThread(DatabaseManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized(manager) {
            this.manager.extractPreloadDatabase();
        }
    }
}
