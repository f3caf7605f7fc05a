/*
 * Lets an activity supply its title as any CharSequence.
 */
package com.elrenix.custom.languagespace.base;

public interface IActivityTitle {
    CharSequence getActivityTitle();
}
