package com.solnevik.wnl.pages;

/**
 * Runnable that asks the fragment's controller to load all flow cards; controller must be set when
 * it runs.
 */
class HLReloadTask implements Runnable {
    final HLFragment fragment;

    HLReloadTask(HLFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.controller.loadAllFlowCard();
    }
}
