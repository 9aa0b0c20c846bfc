/*
 * Empty final class with no fields, methods or nested types.
 */
package com.tordenix.netcasttennis;

public final class NetcastTennisApp_ComponentTreeDeps {
}
