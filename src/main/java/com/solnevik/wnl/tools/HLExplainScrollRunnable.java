/*
 * Posted with a delay by the scroll listener; when it runs it calls toggleMenuAnimated(true) on
 * HLExplain.
 */
package com.solnevik.wnl.tools;

class HLExplainScrollRunnable implements Runnable {
  final HLExplain explain;

  HLExplainScrollRunnable(HLExplain explain) {
    this.explain = explain;
  }

  @Override
  public void run() {
    explain.toggleMenuAnimated(true);
  }
}
