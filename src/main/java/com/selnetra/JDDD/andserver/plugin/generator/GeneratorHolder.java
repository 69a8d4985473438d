/*
 * Declares an empty final class that cannot be subclassed and holds no state.
 */
package com.selnetra.JDDD.andserver.plugin.generator;

public final class GeneratorHolder {
}
