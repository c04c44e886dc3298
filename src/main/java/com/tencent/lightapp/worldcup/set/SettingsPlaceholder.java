/*
 * Empty package-private class with no fields or methods.
 */
package com.tencent.lightapp.worldcup.set;

class SettingsPlaceholder {}
