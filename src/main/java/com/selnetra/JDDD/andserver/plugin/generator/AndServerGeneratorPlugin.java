package com.selnetra.JDDD.andserver.plugin.generator;

import com.yanzhenjie.andserver.annotation.AppInfo;

/**
 * Names the app for AndServer's processor, which puts its registers in com.selnetra.JDDD.
 * Final with no members, so it cannot be subclassed.
 */
@AppInfo("com.selnetra.JDDD")
public final class AndServerGeneratorPlugin {
}
