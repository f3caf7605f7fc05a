/*
 * Empty Serializable base shared by the reply and item classes.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.io.Serializable;

public class BaseItem implements Serializable {
}
