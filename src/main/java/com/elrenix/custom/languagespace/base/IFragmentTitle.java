/*
 * Lets a fragment supply its title as a plain String.
 */
package com.elrenix.custom.languagespace.base;

public interface IFragmentTitle {
    String getFragmentTitle();
}
