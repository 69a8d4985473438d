/*
 * Declares a final, memberless class, so it cannot be subclassed.
 */
package com.selnetra.JDDD.andserver.plugin.generator;

public final class GeneratorPlugin {
}
