/*
 * Holds one contact's name, phone number, sort letters, numeric id and registration flag behind
 * bean-style accessors. Equality and hashing both use all five fields, so two contacts match only
 * when every one of them agrees.
 */
package com.elrenix.custom.languagespace.model;

public class MineContant {

	public String username;

	public String phonenum;

	public String sortLetters; // 显示数据列表的拼音

	public int id;
	
	private String isreg;
	
	public MineContant() {

	}

	public MineContant(String username, String phonenum) {
		this.username = username;
		this.phonenum = phonenum;
	}

	/**
	 * The Name accessors here and the Telnum accessors below read and write username and phonenum,
	 * so bean property names differ from the field names.
	 */
	public String getName() {
		return username;
	}

	public void setName(String name) {
		this.username = name;
	}

	public String getTelnum() {
		return phonenum;
	}

	public void setTelnum(String telnum) {
		this.phonenum = telnum;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getIsreg() {
		return isreg;
	}

	public void setIsreg(String isreg) {
		this.isreg = isreg;
	}

	/**
	 * Folds id and the four strings into one value with multiplier 31, using 0 for a null string;
	 * with id 0 and every string null the result is 31^5 = 28629151.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((isreg == null) ? 0 : isreg.hashCode());
		result = prime * result + ((phonenum == null) ? 0 : phonenum.hashCode());
		result = prime * result + ((sortLetters == null) ? 0 : sortLetters.hashCode());
		result = prime * result + ((username == null) ? 0 : username.hashCode());
		return result;
	}

	/**
	 * Exact class match is required, so a subclass instance never equals a MineContant; two null
	 * strings count as equal, which keeps the result consistent with hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MineContant other = (MineContant) obj;
		if (id != other.id)
			return false;
		if (isreg == null) {
			if (other.isreg != null)
				return false;
		} else if (!isreg.equals(other.isreg))
			return false;
		if (phonenum == null) {
			if (other.phonenum != null)
				return false;
		} else if (!phonenum.equals(other.phonenum))
			return false;
		if (sortLetters == null) {
			if (other.sortLetters != null)
				return false;
		} else if (!sortLetters.equals(other.sortLetters))
			return false;
		if (username == null) {
			if (other.username != null)
				return false;
		} else if (!username.equals(other.username))
			return false;
		return true;
	}
	
}
