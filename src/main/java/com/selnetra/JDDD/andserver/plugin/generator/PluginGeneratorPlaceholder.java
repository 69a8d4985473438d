/*
 * Declares a final class with no declared members, so instances carry no state.
 */
package com.selnetra.JDDD.andserver.plugin.generator;

public final class PluginGeneratorPlaceholder {
}
