package com.selnetra.JDDD.andserver.plugin.generator;

/**
 * Final with no members, so it cannot be subclassed and adds no behavior.
 */
public final class AndServerGeneratorPlugin {
}
