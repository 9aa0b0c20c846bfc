/*
 * Supplies the Boolean for the KeyModule map entry by delegating to KeyModule.provide(), which
 * returns true. The holder class creates one shared instance lazily, and create() returns that
 * same instance on each call.
 */
package com.tordenix.netcasttennis.activities.chat;

import dagger.internal.Factory;

public final class MessageSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MessageSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MessageSearchViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MessageSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessageSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
