/*
 * Shared empty Serializable base that model value objects extend.
 */
package com.elrenix.custom.languagespace.model;

import java.io.Serializable;

public class BaseItem implements Serializable {
}
