/*
 * Empty class with no fields or methods, in the generator package.
 */
package com.selnetra.JDDD.andserver.plugin.generator;

/**
 * Final blocks subclasses; the implicit public constructor still allows instances.
 */
public final class GeneratorPluginMarker {

}
