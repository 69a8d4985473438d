/*
 * Declares a final, memberless class that cannot be subclassed.
 */
package com.selnetra.JDDD.andserver.plugin.generator;

public final class PluginGenerator {

}
