/*
 * Declares an empty final class with no fields or methods, which cannot be subclassed.
 */
package com.selnetra.JDDD.andserver.plugin.generator;

public final class GeneratorPluginStub {}
