/*
 * Declares the one method through which a component injects dependencies into a ScannerActivity.
 */
package com.tordenix.netcasttennis.activities.publishpost.scanner;

public interface ScannerActivity_GeneratedInjector {
  void injectScannerActivity(ScannerActivity scannerActivity);
}
