package com.dalvetia.p3.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base of the beans kept in ORMLite tables: the id column. DBUtils.saveListToDB sets it before
 * each create.
 */
public class BaseBean {

	@DatabaseField(id = true)
	protected int id;

	public void setId(int id) {
		this.id = id;
	}
}
