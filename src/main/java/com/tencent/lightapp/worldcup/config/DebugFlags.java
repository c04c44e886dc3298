/*
 * Global mutable debug switches and a test name, held in public static fields.
 */
package com.tencent.lightapp.worldcup.config;

public class DebugFlags {
    public static boolean debugMode = false;
    public static String testName = "DemoUserTest";
    public static boolean enabled = false;
}
