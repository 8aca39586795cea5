package com.solnevik.wnl.pages;

class HLScrollAlignTask implements Runnable {
    final HLFragment fragment;

    HLScrollAlignTask(HLFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // If the list has no children, nothing happens. Otherwise it scrolls by the top
        // offset of the first child.
        if (this.fragment.cardListView.getChildAt(0) != null) {
            this.fragment.cardListView.scrollBy(0, this.fragment.cardListView.getChildAt(0).getTop());
        }
    }
}
