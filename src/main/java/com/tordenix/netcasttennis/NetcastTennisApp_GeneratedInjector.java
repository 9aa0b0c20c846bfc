/*
 * Interface with one method that takes the NetcastTennisApp instance for injection.
 */
package com.tordenix.netcasttennis;

public interface NetcastTennisApp_GeneratedInjector {
  void injectNetcastTennisApp(NetcastTennisApp netcastTennisApp);
}
