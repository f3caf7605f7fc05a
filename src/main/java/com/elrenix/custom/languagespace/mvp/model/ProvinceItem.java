/*
 * Holds a province's id, its name and a sortLetters value, all as strings.
 */
package com.elrenix.custom.languagespace.mvp.model;

public class ProvinceItem extends BaseItem {
    public String id;

    public String name;

    public String sortLetters;

}
